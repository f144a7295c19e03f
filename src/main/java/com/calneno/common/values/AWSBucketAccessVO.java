/*
 * Serializable holder for what is needed to reach one file in an S3 bucket: bucket, folder and
 * file names, an access key pair and the region as an AWS SDK Regions value, each with a plain
 * getter and setter and no checks.
 */
package com.calneno.common.values;

import com.amazonaws.regions.Regions;

import java.io.Serializable;

public class AWSBucketAccessVO implements Serializable
{
	private static final long serialVersionUID = -880457356226994625L;
	
	private String awsBucketName;	
	private String awsFolderName;
	private String awsFileName;
	
	/**
	 * The key pair is kept as plain strings, and both fields are part of the serialized form.
	 */
	private String awsAccessKeyID_S3;	
	private String awsAccessClientSecret_S3;
	
	/**
	 * Regions is an enum, so serialization stores it by its constant name.
	 */
	private Regions awsRegion;
	
	public String getAwsBucketName()
	{
		return awsBucketName;
	}
	
	public void setAwsBucketName(String awsBucketName)
	{
		this.awsBucketName = awsBucketName;
	}
	
	public String getAwsFolderName()
	{
		return awsFolderName;
	}
	
	public void setAwsFolderName(String awsFolderName)
	{
		this.awsFolderName = awsFolderName;
	}
	
	public String getAwsFileName()
	{
		return awsFileName;
	}
	
	public void setAwsFileName(String awsFileName)
	{
		this.awsFileName = awsFileName;
	}
	
	public String getAwsAccessKeyID_S3()
	{
		return awsAccessKeyID_S3;
	}
	
	public void setAwsAccessKeyID_S3(String awsAccessKeyID_S3)
	{
		this.awsAccessKeyID_S3 = awsAccessKeyID_S3;
	}
	
	public String getAwsAccessClientSecret_S3()
	{
		return awsAccessClientSecret_S3;
	}
	
	public void setAwsAccessClientSecret_S3(String awsAccessClientSecret_S3)
	{
		this.awsAccessClientSecret_S3 = awsAccessClientSecret_S3;
	}
	
	public Regions getAwsRegion()
	{
		return awsRegion;
	}
	
	public void setAwsRegion(Regions awsRegion)
	{
		this.awsRegion = awsRegion;
	}	
}
