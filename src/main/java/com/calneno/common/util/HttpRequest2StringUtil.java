package com.calneno.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.values.FileUploadVO;
import com.calneno.common.values.HttpPostVO;
import com.calneno.common.values.OAuthRestVO;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class HttpRequest2StringUtil
{
	/**
	 * The logger is shared by every static helper in this class.
	 */
	protected static final Logger logger = LogManager.getLogger(HttpRequest2StringUtil.class.getName());
	
	/**
	 * This default content type is sent on plain GET and POST calls that have no explicit type.
	 */
	private final static String _DEFAULT_CONTENT_TYPE = "text/html; charset=utf-8";
	
	/** <p>If a Request or Response takes longer than this number of seconds, the HTTP call will abort and return NULL.</p>  */
	public final static int _REQUEST_TIMEOUT_SEC = 20;
	/** <p>If a Download (GET or POST) Request takes longer than this number of seconds, the HTTP call will abort and return NULL.</p>  */
	public final static int _DOWNLOAD_TIMEOUT_SEC = 600;
	/** <p>If a File Upload Request takes longer than this number of seconds, the HTTP call will abort and return NULL.</p>  */
	public final static int _UPLOAD_TIMEOUT_SEC = 600;
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TIME OUT if the request is not returned in socketTimeOutSeconds seconds
	 * @param url
	 * @param socketTimeOutSeconds
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponse(String url, int socketTimeOutSeconds) throws Exception
	{
		return getHTMLResponse(url, null, socketTimeOutSeconds);
	}
	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponse(String url) throws Exception
	{
		return getHTMLResponse(url, null);
	}
	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponse(String url, OAuthRestVO oauthVO) throws Exception
	{
		return getHTMLResponse(url, oauthVO, _REQUEST_TIMEOUT_SEC);
	}
	/**
	 * Retrieve the text content from the passed url as a String.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePost(String url, OAuthRestVO oauthVO) throws Exception
	{
		return getHTMLResponsePost(url, oauthVO, _REQUEST_TIMEOUT_SEC, null, null);
	}
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 * 
	 * @param url
	 * @param oauthVO
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePost(String url, OAuthRestVO oauthVO, List<FileUploadVO> files) throws Exception
	{
		return getHTMLResponsePost(url, oauthVO, _REQUEST_TIMEOUT_SEC, null, files);
	}
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 * 
	 * @param url
	 * @param params
	 * @param oauthVO
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePost(String url, List<NameValuePair> params, OAuthRestVO oauthVO) throws Exception
	{
		return getHTMLResponsePost(url, params, oauthVO, _REQUEST_TIMEOUT_SEC, null);
	}
	/**
	 * Retrieve the text content from the passed url as a String.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 *
	 * This method will utilize an existing session via a Header.
	 * 
	 * @param url
	 * @param oauthVO
	 * @param sessionHeader -> Header Key and Value
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePostWithSession(String url, OAuthRestVO oauthVO, String[] sessionHeader, List<FileUploadVO> files) throws Exception
	{
		return getHTMLResponsePost(url, oauthVO, _REQUEST_TIMEOUT_SEC, sessionHeader, files);
	}
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in 20 seconds
	 *
	 * This method will utilize an existing session via a Header.
	 * 
	 * @param url
	 * @param oauthVO
	 * @param sessionHeader -> Header Key and Value
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePostWithSession(String url, List<NameValuePair> params, OAuthRestVO oauthVO, String[] sessionHeader) throws Exception
	{
		return getHTMLResponsePost(url, params, oauthVO, _REQUEST_TIMEOUT_SEC, sessionHeader);
	}
	
	/**
	 * This is a streaming download request.  It will return both the Name of the file that is downloaded and its Byte Value
	 * 
	 * Retrieve the binary content from the passed url as a ByteArray.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the download is not returned in _DOWNLOAD_TIMEOUT_SEC seconds
	 *
	 * This method will utilize an existing session via a Header.
	 * 
	 * @param url
	 * @param oauthVO
	 * @param sessionHeader -> Header Key and Value
	 * @return
	 * @throws Exception
	 */
	public static Map<String, byte[]> getStreamingDownloadResponsePostWithSession(String url, OAuthRestVO oauthVO, String[] sessionHeader) throws Exception
	{
		return getStreamingDownloadResponsePost(url, oauthVO, _DOWNLOAD_TIMEOUT_SEC, sessionHeader);
	}
	/**
	 * This is a streaming download request.  It will return both the Name of the file that is downloaded and its Byte Value
	 * 
	 * Retrieve the binary content from the passed url as a ByteArray.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in _DOWNLOAD_TIMEOUT_SEC seconds
	 * 
	 * @param url
	 * @param params
	 * @param oauthVO
	 * @return
	 * @throws Exception
	 */
	public static Map<String, byte[]> getStreamingDownloadResponsePost(String url, List<NameValuePair> params, OAuthRestVO oauthVO) throws Exception
	{
		return getStreamingDownloadResponsePost(url, params, oauthVO, _DOWNLOAD_TIMEOUT_SEC, null);
	}
	
	/**
	 * This is a streaming download request.  It will return both the Name of the file that is downloaded and its Byte Value
	 * 
	 * Retrieve the binary content from the passed url as a ByteArray.
	 * Instead of using HTTP GET, this method will use HTTP POST.
	 * This method will TOPOUT if the request is not returned in _DOWNLOAD_TIMEOUT_SEC seconds
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static Map<String, byte[]> getStreamingDownloadResponsePost(String url, OAuthRestVO oauthVO) throws Exception
	{
		return getStreamingDownloadResponsePost(url, oauthVO, _DOWNLOAD_TIMEOUT_SEC, null);
	}
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TOPOUT if the request is not returned in socketTimeOutSeconds seconds
	 * @param url
	 * @param oauthVO
	 * @param socketTimeOutSeconds
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponse(String url, OAuthRestVO oauthVO, int socketTimeOutSeconds) throws Exception
	{
		String rc = null;
		CloseableHttpResponse response = null;
		// Seconds are converted to milliseconds for connect, pool-wait and socket read timeouts
		// alike. For example, 20 gives 20000 ms, and the download value of 600 gives 600000 ms.
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(socketTimeOutSeconds * 1000).setConnectionRequestTimeout(socketTimeOutSeconds * 1000).setSocketTimeout(socketTimeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("Content-Type", _DEFAULT_CONTENT_TYPE);
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				// Both the OAuth header and the raw token header are added, and only when an
				// access token is present. A VO without a token sends an unauthenticated request.
				httpget.addHeader(oauthVO.getOauthHeader());
				httpget.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		try
		{
			response = httpclient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();
			// A 301 body is returned as if it were a 200. A 302 returns a text summary from
			// parseRedirect. Any other status logs the reason and returns null.
			if (code == 200)
				rc = parseResponse(response);
			else if (code == 301)
			{
				rc = parseResponse(response);
			}
			else if (code == 302)
			{
				rc = parseRedirect(response);
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + url + "] : " + response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (SocketTimeoutException ex)
		{
			logger.info("HTTP REQUEST TIME-OUT ["+_REQUEST_TIMEOUT_SEC+"] SECONDS - ["+url+"]");	
		}
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			// The response is closed here, then the client built above.
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TOPOUT if the request is not returned in socketTimeOutSeconds seconds
	 * 
	 * This method allows the use of Multi-Part Posting for the Sending of FILE DATA
	 * 
	 * @param url
	 * @param oauthVO
	 * @param socketTimeOutSeconds
	 * @param sessionHeader
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePost(String url, OAuthRestVO oauthVO, int socketTimeOutSeconds, String[] sessionHeader, List<FileUploadVO> files) throws Exception
	{
		String rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(socketTimeOutSeconds * 1000).setConnectionRequestTimeout(socketTimeOutSeconds * 1000).setSocketTimeout(socketTimeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost httppost = new HttpPost(url);
		// The Content-Type header is set only when no files are sent, so the multipart entity
		// supplies its own Content-Type carrying the boundary. Setting the default text type here
		// too would replace that header.
		if (files != null && files.size() > 0)
		{
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Parts are named upload_file_1, upload_file_2 and so on, numbered from 1 in list
			// order, so three files give upload_file_1 to upload_file_3.
			int fileCounter = 0;
			for(FileUploadVO f : files)
			{
				ByteArrayBody batchFile = new ByteArrayBody(f.getData(), f.getFileName());
			 	builder.addPart("upload_file_"+(++fileCounter),batchFile);
			}
			// add data
			httppost.setEntity(builder.build());
		}
		else
		{
			httppost.setHeader("Content-Type", _DEFAULT_CONTENT_TYPE);
		}
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				httppost.addHeader(oauthVO.getOauthHeader());
				httppost.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		// The session header is added only when the array holds exactly a name and a value. Null,
		// one element or three elements are silently ignored.
		if (sessionHeader != null && sessionHeader.length == 2)
			httppost.addHeader(sessionHeader[0], sessionHeader[1]);
		try
		{
			response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200)
			{
				entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				// readLine strips line terminators, so the returned text has its lines joined with
				// no separators.
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + url + "] : " + response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (SocketTimeoutException ex)
		{
			logger.info("HTTP REQUEST TIME-OUT ["+_REQUEST_TIMEOUT_SEC+"] SECONDS - ["+url+"]");	
		}
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	
	

	/**
	 * Retrieve the text content from the passed url as a String.
	 * This method will TOPOUT if the request is not returned in socketTimeOutSeconds seconds
	 * 
	 * NO FILES in this version
	 * 
	 * @param url
	 * @param params
	 * @param oauthVO
	 * @param socketTimeOutSeconds
	 * @param sessionHeader
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLResponsePost(String url, List<NameValuePair> params, OAuthRestVO oauthVO, int socketTimeOutSeconds, String[] sessionHeader) throws Exception
	{
		String rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(socketTimeOutSeconds * 1000).setConnectionRequestTimeout(socketTimeOutSeconds * 1000).setSocketTimeout(socketTimeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost httppost = new HttpPost(url);
		// Form parameters are sent URL-encoded as UTF-8.
		httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				httppost.addHeader(oauthVO.getOauthHeader());
				httppost.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		if (sessionHeader != null && sessionHeader.length == 2)
			httppost.addHeader(sessionHeader[0], sessionHeader[1]);
		try
		{
			response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200)
			{
				entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + url + "] : " + response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (SocketTimeoutException ex)
		{
			logger.info("HTTP REQUEST TIME-OUT ["+_REQUEST_TIMEOUT_SEC+"] SECONDS - ["+url+"]");	
		}
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	
	
	/**
	 * This is a streaming download request.  It will return both the Name of the file that is downloaded and its Byte Value
	 * 
	 * Retrieve the binary content from the passed url.
	 * This method will TOPOUT if the request is not returned in downloadTimeOutSeconds seconds
	 * 
	 * If no file name is found in the headers, the text body is returned as the only key with a null value.
	 * 
	 * @param url
	 * @param oauthVO
	 * @param downloadTimeOutSeconds
	 * @param sessionHeader
	 * @return
	 * @throws Exception
	 */
	public static Map<String, byte[]> getStreamingDownloadResponsePost(String url, OAuthRestVO oauthVO, int downloadTimeOutSeconds, String[] sessionHeader) throws Exception
	{
		Map<String, byte[]> rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		ByteArrayOutputStream baos = null;
		BufferedReader reader = null;
		InputStream in = null;
		// The download timeout applies to each of connect, pool wait and socket read, not to the
		// download as a whole.
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(downloadTimeOutSeconds * 1000).setConnectionRequestTimeout(downloadTimeOutSeconds * 1000).setSocketTimeout(downloadTimeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", _DEFAULT_CONTENT_TYPE);
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				httppost.addHeader(oauthVO.getOauthHeader());
				httppost.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		if (sessionHeader != null && sessionHeader.length == 2)
			httppost.addHeader(sessionHeader[0], sessionHeader[1]);
		try
		{
			response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200)
			{
				String fileName = null;
				// 1 - First get the file name
				Header[] hdrs = response.getAllHeaders();
				if (hdrs != null && hdrs.length > 0)
				{
					for(Header h : hdrs)
					{
						// The header name is compared case-sensitively, and the loop stops at the
						// first attachment header even when it holds no filename.
						if (h.getName().equals("Content-Disposition") && h.getValue() != null && h.getValue().contains("attachment"))
						{
							String value = h.getValue();
							// now parse out the name
							Pattern pattern = Pattern.compile("filename=");
							Matcher matcher = pattern.matcher(value);
							if (matcher.find())
							{
								// Everything after "filename=" becomes the name, with all double
								// quotes removed. For example, attachment; filename="report.csv"
								// gives report.csv.
								fileName = value.substring(matcher.end(), value.length()).replace("\"","");
							}
							break;
						}
					}
				}
				// Without a recovered filename the body is not treated as binary.
				if (fileName != null)
				{
					entity = response.getEntity();
					int read = 0;
					byte[] bytes = new byte[1024 * 8];
					baos = new ByteArrayOutputStream();
					in = new DataInputStream(entity.getContent());
					while((read = in.read(bytes)) != -1) 
					{
						baos.write(bytes, 0, read);
					}
					bytes = baos.toByteArray();
					// On success the map holds exactly one entry, keyed by the file name, with the
					// whole body as its value.
					rc = new HashMap<String, byte[]>();
					rc.put(fileName, bytes);
				}
				else
				{
					logger.error("BINARY DOWNLOAD FAILED: [" + url + "] : COULD NOT RECOVER FILENAME FROM HTTP HEADER");
					entity = response.getEntity();
					StringBuffer sb = new StringBuffer();
					reader = new BufferedReader(new InputStreamReader(entity.getContent()));
					String line = "";
					while ((line = reader.readLine()) != null)
					{
						sb.append(line);
					}
					String contents = sb.toString();
					// The text body becomes the only key, with a null value, so callers can tell
					// this case from a download. An empty body leaves the result null.
					if (contents != null && contents.length() > 0)
					{
						rc = new HashMap<String, byte[]>();
						rc.put(contents, null);
					}
				}
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + url + "] : " + response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (SocketTimeoutException ex)
		{
			logger.info("HTTP REQUEST TIME-OUT ["+_REQUEST_TIMEOUT_SEC+"] SECONDS - ["+url+"]");	
		}
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			// Streams are closed before the response, and the reader last. Each close is guarded
			// because any of them may never have been opened.
			if (in != null)
				in.close();
			if (baos != null)
				baos.close();
			if (response != null)
				response.close();
			if (reader != null)
				reader.close();
			httpclient.close();
		}
		return rc;
	}
	
	/**
	 * This is a streaming download request.  It will return both the Name of the file that is downloaded and its Byte Value
	 * 
	 * Retrieve the binary content from the passed url.
	 * This method will TOPOUT if the request is not returned in downloadTimeOutSeconds seconds
	 * 
	 * @param url
	 * @param params
	 * @param oauthVO
	 * @param downloadTimeOutSeconds
	 * @param sessionHeader
	 * @return
	 * @throws Exception
	 */
	public static Map<String, byte[]> getStreamingDownloadResponsePost(String url, List<NameValuePair> params, OAuthRestVO oauthVO, int downloadTimeOutSeconds, String[] sessionHeader) throws Exception
	{
		Map<String, byte[]> rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		ByteArrayOutputStream baos = null;
		InputStream in = null;
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(downloadTimeOutSeconds * 1000).setConnectionRequestTimeout(downloadTimeOutSeconds * 1000).setSocketTimeout(downloadTimeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				httppost.addHeader(oauthVO.getOauthHeader());
				httppost.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		if (sessionHeader != null && sessionHeader.length == 2)
			httppost.addHeader(sessionHeader[0], sessionHeader[1]);
		try
		{
			response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200)
			{
				String fileName = null;
				// 1 - First get the file name
				Header[] hdrs = response.getAllHeaders();
				if (hdrs != null && hdrs.length > 0)
				{
					for(Header h : hdrs)
					{
						// This uses the same case-sensitive, first-match rule as the
						// session-header download above.
						if (h.getName().equals("Content-Disposition") && h.getValue() != null && h.getValue().contains("attachment"))
						{
							String value = h.getValue();
							// now parse out the name
							Pattern pattern = Pattern.compile("filename=");
							Matcher matcher = pattern.matcher(value);
							if (matcher.find())
							{
								// The name is the text after "filename=" with quotes stripped, so
								// filename="a b.zip" gives a b.zip.
								fileName = value.substring(matcher.end(), value.length()).replace("\"","");
							}
							break;
						}
					}
				}
				// Unlike the session-header variant, this one returns null when no filename is
				// found and does not read the body.
				if (fileName != null)
				{
					entity = response.getEntity();
					int read = 0;
					byte[] bytes = new byte[1024 * 8];
					baos = new ByteArrayOutputStream();
					in = new DataInputStream(entity.getContent());
					while((read = in.read(bytes)) != -1) 
					{
						baos.write(bytes, 0, read);
					}
					bytes = baos.toByteArray();
					rc = new HashMap<String, byte[]>();
					rc.put(fileName, bytes);
				}
				else
				{
					logger.error("BINARY DOWNLOAD FAILED: [" + url + "] : COULD NOT RECOVER FILENAME FROM HTTP HEADER");
				}
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + url + "] : " + response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (SocketTimeoutException ex)
		{
			logger.info("HTTP REQUEST TIME-OUT ["+_REQUEST_TIMEOUT_SEC+"] SECONDS - ["+url+"]");	
		}
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (in != null)
				in.close();
			if (baos != null)
				baos.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	
	
	/**
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLGETResponse(String url, String contentType, String user, String secret, boolean oauth) throws Exception
	{
		return getHTMLGETResponse(url, contentType, user, secret, oauth, false);
	}
	/**
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param contentType
	 * @param user
	 * @param secret
	 * @param oauth
	 * @param expectJSON
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLGETResponse(String url, String contentType, String user, String secret, boolean oauth, boolean expectJSON) throws Exception
	{
		String rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		// This client uses library defaults, so no timeouts from this class apply here.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("Content-Type", contentType);
		if (expectJSON)
			httpget.setHeader("Accept", "application/json");
		HttpClientContext context = null;
		// Credentials are used only when both user and secret are non-null. Otherwise the request
		// goes out with no authentication.
		if (user != null && secret != null)
		{
			// With oauth set, the Authorization header is user followed by a space and secret, so
			// user is the scheme. For example, "Bearer" and "abc" give "Bearer abc".
			if (oauth)
			{
				httpget.setHeader("Authorization", user + " " + secret);
			}
			else
			{
				// Otherwise the credentials are offered for any host and realm through a
				// per-request context. The client uses them only if the server challenges.
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		try
		{
			if (context != null)
				response = httpclient.execute(httpget, context);
			else
				response = httpclient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();
			// Both 200 and 201 count as success. Anything else logs the reason phrase and returns
			// null.
			if (code == 200 || code == 201)
			{
				entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	/**
	 * Retrieve the text content from the passed url as a String, using HTTP DELETE.
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLDELETEResponse(String url, String contentType, String user, String secret, boolean oauth, boolean expectJSON) throws Exception
	{
		String rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpDelete httpDelete = new HttpDelete(url);
		httpDelete.setHeader("Content-Type", contentType);
		if (expectJSON)
			httpDelete.setHeader("Accept", "application/json");
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httpDelete.setHeader("Authorization", user + " " + secret);
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		try
		{
			if (context != null)
				response = httpclient.execute(httpDelete, context);
			else
				response = httpclient.execute(httpDelete);
			int code = response.getStatusLine().getStatusCode();
			// DELETE treats 200 and 204 as success and reads whatever entity comes back; a 204 has
			// none and gives an empty string.
			if (code == 200 || code == 204)
			{
				entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity != null ? entity.getContent() : InputStream.nullInputStream()));
				String line = "";
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	/**
	 * Retrieve the INPUT STREAM from the passed url.
	 * The response is left open so the caller can read the stream.
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static InputStream getHTMLGETResponseInputStream(String url, String contentType, String user, String secret, boolean oauth, boolean expectJSON) throws Exception
	{
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		InputStream is = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("Content-Type", contentType);
		if (expectJSON)
			httpget.setHeader("Accept", "application/json");
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httpget.setHeader("Authorization", user + " " + secret);
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		try
		{
			if (context != null)
				response = httpclient.execute(httpget, context);
			else
				response = httpclient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();
			// The stream is handed out only for 200 or 201.
			if (code == 200 || code == 201)
			{
				entity = response.getEntity();
				is = entity.getContent();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			// Without a stream for the caller, the response and the client are closed here.
			if (is == null)
			{
				if (response != null)
					response.close();
				httpclient.close();
			}
		}
		return is;
	}
	
	
	
	// ######### //
	// ### POST //
	// ######### //
	public static String getHTMLPOSTResponse(HttpPostVO vo) throws Exception
	{
		 return getHTMLPOSTResponse(vo.getFullyQualifiedURL(), vo.getPostParameters(), vo.getContentType());
	}
	/**
	 * This method should be used to POST data to a url, and not with URL Parameters
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLPOSTResponse(String url, List<NameValuePair> params) throws Exception
	{
		// The form content type is sent, matching the URL-encoded body.
		return getHTMLPOSTResponse(url, params, "application/x-www-form-urlencoded; charset=UTF-8", null, null, false, false);
	}
	public static String getHTMLPOSTResponse(String url, List<NameValuePair> params, String contentType) throws Exception
	{
		return getHTMLPOSTResponse(url, params, contentType, null, null, false, false);
	}
	/**
	 * This method should be used to POST data to a url, and not with URL Parameters
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param body (JSON String contents)
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLPOSTResponse(String url, String body, String contentType, String user, String secret, boolean oauth, boolean expectJSON) throws Exception
	{
		String rc = null;
		CloseableHttpResponse response = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", contentType);
		if (expectJSON)
			httppost.setHeader("Accept", "application/json");
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httppost.setHeader("Authorization", (user + " " + secret));
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		// The body is wrapped as a StringEntity, and the Content-Type header set above is what the
		// server sees.
		StringEntity jsonBody = new StringEntity(body, "UTF-8");
		httppost.setEntity(jsonBody);
		try
		{
			if (context != null)
				response = httpclient.execute(httppost, context);
			else
				response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			// Status 200, 201 and 301 return the body. A 302 returns the redirect summary. Others
			// return null.
			if (code == 200)
			{
				rc = parseResponse(response);
			}
			else if (code == 201)
			{
				rc = parseResponse(response);
			}
			else if (code == 301)
			{
				rc = parseResponse(response);
			}
			else if (code == 302)
			{
				rc = parseRedirect(response);
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	/**
	 * This is the form-parameter variant. It follows the same status handling as the JSON-body
	 * variant.
	 */
	public static String getHTMLPOSTResponse(String url, List<NameValuePair> params, String contentType, String user, String secret, boolean oauth, boolean expectJSON) throws Exception
	{
		String rc = null;
		CloseableHttpResponse response = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", contentType);
		if (expectJSON)
			httppost.setHeader("Accept", "application/json");
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httppost.setHeader("Authorization", (user + " " + secret));
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		
		// The parameters become a UTF-8 URL-encoded body, and the entity's own content type sits
		// beside the header set above.
		httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		try
		{
			if (context != null)
				response = httpclient.execute(httppost, context);
			else
				response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200 || code == 201 || code == 301)
			{
				rc = parseResponse(response);
			}
			else if (code == 302)
			{
				rc = parseRedirect(response);
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	/**
	 * This reads the whole entity as text and joins lines with no separator, so line breaks are
	 * dropped. For example, "a\nb" comes back as "ab". The reader uses the platform default
	 * charset.
	 */
	private static String parseResponse(CloseableHttpResponse response) throws Exception
	{
		String rc = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try
		{
			HttpEntity entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			rc = sb.toString();
		}
		finally
		{
			if (reader != null)
				reader.close();
			// The result is set in finally as well, but an exception thrown while reading still
			// propagates to the caller.
			rc = sb.toString();
		}
		return rc;
	}
	/**
	 * A 302 is reported rather than followed. The result has three bracketed sections: Redirect to
	 * URL, Cookies and Content. A missing header shows as [null].
	 */
	private static String parseRedirect(CloseableHttpResponse response) throws Exception
	{
		Header[] headers = response.getAllHeaders();
		String cookie = null;
		String redirectURL = null;
		for(Header h : headers)
		{
			// When several Set-Cookie or Location headers exist, only the last one seen is kept.
			if (h.getName().equalsIgnoreCase("Set-Cookie"))
				cookie = h.getValue();
			if (h.getName().equalsIgnoreCase("Location"))
				redirectURL = h.getValue();
		}
		// Every response header is printed to standard output, not to the logger.
		for (Header header : response.getAllHeaders()) 
		{
		    System.out.println(header.getName() + ":" + header.getValue());
		}
		StringBuffer rc = new StringBuffer();
		rc.append("Redirect to URL : [");
		rc.append(redirectURL);
		rc.append("]");
		rc.append("\nCookies: [");
		rc.append(cookie);
		rc.append("]");
		rc.append("\nContent: [");
		rc.append(parseResponse(response));
		rc.append("]");
		return rc.toString();
	}
	/**
	 * The caller supplies the prepared entity. Only 200 and 201 return the body.
	 */
	public static String getHTMLPOSTResponse(String url, StringEntity contents, String contentType, String user, String secret, boolean oauth) throws Exception
	{
		String rc = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", contentType);
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httppost.setHeader("Authorization", (user + " " + secret));
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		
		httppost.setEntity(contents);
		try
		{
			if (context != null)
				response = httpclient.execute(httppost, context);
			else
				response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200 || code == 201)
			{
				HttpEntity entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	
	/**
	 * This method should be used to POST data (file) to a URL, and not with URL Parameters
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLPOSTUploadResponse(String url, byte[] data, OAuthRestVO oauthVO) throws Exception
	{
		return getHTMLPOSTUploadResponse(url, data, null, null, false, oauthVO);
	}
	/**
	 * This method should be used to POST data (file) to a URL, and not with URL Parameters
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLPOSTUploadResponse(String url, byte[] data, String user, String secret, boolean oauth) throws Exception
	{
		return getHTMLPOSTUploadResponse(url, data, user, secret, oauth, null);
	}
	/**
	 * This method should be used to POST data (file) to a URL, and not with URL Parameters
	 * Retrieve the text content from the passed url as a String.
	 * @param url
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String getHTMLPOSTUploadResponse(String url, byte[] data, String user, String secret, boolean oauth, OAuthRestVO oauthVO) throws Exception
	{
		// The user and secret pair and the OAuth VO are independent, so both may apply to the same
		// request.
		String rc = null;
		HttpEntity entity = null;
		CloseableHttpResponse response = null;
		BufferedReader reader = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		HttpClientContext context = null;
		if (user != null && secret != null)
		{
			if (oauth)
			{
				httppost.setHeader("Authorization", (user + " " + secret));
			}
			else
			{
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(user, secret);
                CredentialsProvider credProvider = new BasicCredentialsProvider();
                credProvider.setCredentials(AuthScope.ANY, credentials);
                context = HttpClientContext.create();
                context.setCredentialsProvider(credProvider);
			}
		}
		if (oauthVO != null)
		{
			if (oauthVO.getAccessToken() != null)
			{
				httppost.addHeader(oauthVO.getOauthHeader());
				httppost.addHeader("subscriberToken", oauthVO.getAccessToken());
			}
		}
		// The data is sent as a single part named "file" with the fixed filename default.txt and
		// an octet-stream type, whatever the data holds.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addBinaryBody("file", data, ContentType.APPLICATION_OCTET_STREAM, "default.txt");
		httppost.setEntity(builder.build());
		try
		{
			if (context != null)
				response = httpclient.execute(httppost, context);
			else
				response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200 || code == 201)
			{
				entity = response.getEntity();
				StringBuffer sb = new StringBuffer();
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
				rc = sb.toString();
			}
			else
			{
				logger.error("HTTP REQUEST FAILED: [" + response.getStatusLine().getReasonPhrase() + "] - URL: [" + url + "]");
			}
		} 
		catch (Exception e)
		{
			logger.error(e.fillInStackTrace());
		}
		finally
		{
			entity = null;
			if (reader != null)
				reader.close();
			if (response != null)
				response.close();
			httpclient.close();
		}
		return rc;
	}
	
	/**
	 * Retrieve the OAUTH Subscriber Token
	 * @param url
	 * @param user
	 * @param secret
	 * @param tenantId
	 * @param oauth
	 * @return
	 * @throws Exception
	 */
	public static OAuthRestVO getOAuthSubscriberToken(String url, String user, String secret, String tenantId, boolean oauth) throws Exception
	{
		// The token endpoint is fetched with no credentials and read as a flat JSON object of
		// string values.
		String json = HttpRequest2StringUtil.getHTMLGETResponse(url, "text/plain", null, null, false);
		Gson gson = new Gson();
		OAuthRestVO rc = null;
		Type type = new TypeToken<Map<String, String>>(){}.getType();
		// A null or empty response leaves the result null. If the accessToken key is missing, the
		// header becomes "OAuth null".
		Map<String, String> map = gson.fromJson(json, type);
		if (map != null && map.size() > 0)
		{
			String accessToken = map.get("accessToken");
			rc = new OAuthRestVO();
			rc.setBaseURI(url);
			// The base URI stored is the token URL itself.
			rc.setOauthHeader(new BasicHeader("Authorization", ("OAuth " + accessToken)));
			rc.setAccessToken(accessToken);
		}
		return rc;
	}
	/**
	 * Retrieve the OAuth Subscriber Token via a form POST
	 * @param url
	 * @param params
	 * @param timeOutSeconds
	 * @return
	 * @throws Exception
	 */
	public static OAuthRestVO getOAuthSubscriberToken(String url, List<NameValuePair> params, int timeOutSeconds) throws Exception
	{
		// Unlike the other methods, this one lets exceptions propagate, including a JSON error
		// when accessToken or encryptionKey is missing.
		OAuthRestVO rc = null;
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(timeOutSeconds * 1000).setConnectionRequestTimeout(timeOutSeconds * 1000).setSocketTimeout(timeOutSeconds * 1000).build();
		CloseableHttpClient httpclient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
		HttpPost httppost = new HttpPost(url);
		httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		try
		{
			HttpResponse response = httpclient.execute(httppost);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) 
			{
				// Parse the access token and encryption key from the JSON body
				HttpEntity he = response.getEntity();
				String body = EntityUtils.toString(he);
				// The body must be a JSON object, or the cast fails.
				JSONObject jobj = (JSONObject) new JSONTokener(body).nextValue();
				rc = new OAuthRestVO();
				String accessToken = jobj.getString("accessToken");
				String encryptionKey = jobj.getString("encryptionKey");
				rc.setBaseURI(url);
				rc.setOauthHeader(new BasicHeader("Authorization", ("OAuth " + accessToken)));
				rc.setAccessToken(accessToken);
				rc.setEncryptionKey(encryptionKey);
				// The update time is stored in epoch milliseconds at the moment of parsing.
				rc.setUpdated(System.currentTimeMillis());
				logger.debug("OAUTH API Authenticated: \r\n Instance URL: ["+url+"]");
			}
			else
			{
				logger.warn("OAUTH API Authentication Failure:  Code: " + status);	// Failed to Authenticate
			}
		}
		finally
		{
			// The connection is released whether or not parsing succeeded. A non-200 status logs a
			// warning and returns null.
			httppost.releaseConnection();
			httpclient.close();
		}
		return rc;
	}
}
