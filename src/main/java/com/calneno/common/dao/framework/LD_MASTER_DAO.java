/*
 * Runs one MySQL stored procedure per subclass, with the subclass supplying parameters and parsing
 * results through four abstract hooks. execute borrows a pooled connection, calls registerInputs
 * and then registerOutputs, builds a CALL with one placeholder per registered parameter, binds it
 * and runs it. A returned result set goes to getResultsFromResultSet; otherwise the OUT parameters
 * are read as strings and passed to getResultsFromString. With VARCHAR encryption on, String
 * inputs are encrypted on the way in, and the getString helpers decrypt on the way out.
 */
package com.calneno.common.dao.framework;

import com.calneno.common.application.security.EncryptionSingleton;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.TimeMarkerNano;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;

public abstract class LD_MASTER_DAO
{
	protected String actionName;
	protected String storedProcedureName;
	
	protected final Logger logger = LogManager.getLogger(this.getClass().getName());
	
	private boolean enableVerboseLogging = false;
	
	/**
	 * Off unless the three-argument constructor sets it; it gates both input encryption and
	 * getString decryption.
	 */
	private boolean enableVarcharEncryption = false;
	/**
	 * Silences only the decrypt warnings in getString; the cleartext warning in setInputParam is
	 * still logged.
	 */
	protected boolean suppressEncryptionWarnings = false;
	/**
	 * Read each time setInputParam encrypts, so a subclass must set it before registering inputs;
	 * it defaults to 0.
	 */
	protected int varcharEncryptionUserID;
	
	/**
	 * Keyed by 1-based parameter index. Neither map is cleared between execute calls, so a
	 * re-registered key overwrites its old value.
	 */
	private HashMap<Integer, Object> inputs;
	private HashMap<Integer, Integer> outputs;
	
	public static final String _EXCEPTION_PREFIX = "[MySQL Exception]=>";
	
	public LD_MASTER_DAO(String storedProcedureName)
	{
		this(storedProcedureName, false);
	}
	
	public LD_MASTER_DAO(String storedProcedureName, boolean enableVerboseLogging)
	{
		this.storedProcedureName = storedProcedureName;
		this.inputs = new HashMap<>();
		this.outputs = new HashMap<>();
		this.enableVerboseLogging = enableVerboseLogging;
	}
	
	public LD_MASTER_DAO(String storedProcedureName, boolean enableVerboseLogging, boolean enableVarcharEncryption)
	{
		this.storedProcedureName = storedProcedureName;
		this.inputs = new HashMap<>();
		this.outputs = new HashMap<>();
		this.enableVerboseLogging = enableVerboseLogging;
		this.enableVarcharEncryption = enableVarcharEncryption;
	}
	
	protected abstract void registerInputs() throws Exception;
	protected abstract void registerOutputs() throws Exception;
	
	public void execute() throws Exception
	{
		Connection conn = null;
		CallableStatement statement = null;
		boolean hasResultSet;
		
		TimeMarkerNano t = new TimeMarkerNano();
		
		ResultSet rs = null;
		
		try
		{
			// A null connection here makes prepareCall fail, and that failure is reported and
			// wrapped by the catch block.
			conn = LD_MASTER_Connection.getConnection();
			// Inputs must be registered first, because setOutput offsets each output index by the
			// current input count.
			registerInputs();
			registerOutputs();
			
			statement = conn.prepareCall(buildStatementString());
			registerStatement(statement);
			
			if(enableVerboseLogging)
				logger.debug("MYSQL EXECUTE STORED PROECURE [" + this.storedProcedureName + "]: " + " " + getHandshake());
			
			// The marks bracket only statement.execute, so the logged time excludes borrowing,
			// binding and reading results.
			t.setTimeMark(1);
			hasResultSet = statement.execute();
			t.setTimeMark(2);
			
			// When a result set comes back, OUT parameters are never read, even if some were
			// registered.
			if(hasResultSet)
			{
				rs = statement.getResultSet();
				
				if(enableVerboseLogging)
				{
					ResultSetMetaData meta = rs.getMetaData();
				
					int columnCount = meta.getColumnCount();
					
					logger.debug("DATABASE returned the result of a query with [" + columnCount + "] columns in: [" + t.compareTimeMilli(1, 2) + "] milliseconds");
				}
				
				getResultsFromResultSet(rs);
			}
			else
			{
				int[] outputIndexes = new int[outputs.size()];
				
				 int pos = 0;
				 for(Integer key : outputs.keySet())
				 {
					 outputIndexes[pos] = key;
					 pos++;
				 }
				 
				 // HashMap key order is not guaranteed, so indexes are sorted to hand values over
				 // in parameter order; for example, outputs at 4 and 3 yield {getString(3),
				 // getString(4)}.
				 Arrays.sort(outputIndexes);
				
				 String[] outputs = new String[outputIndexes.length];
				 
				 // Every OUT parameter is read with getString, whatever type it was registered
				 // with.
				 for(int i = 0; i < outputIndexes.length; i++)
					 outputs[i] = statement.getString(outputIndexes[i]);
				 
				 if(enableVerboseLogging)
					 logger.debug("[" + this.storedProcedureName + "] Returned [" +  outputs.length + "] STRINGS in: " + t.compareTimeMilli(1, 2) + " " + "milliseconds");
					
				 getResultsFromString(outputs);
			}
		}
		catch(Exception e)
		{
			try
			{
				logger.error(_EXCEPTION_PREFIX + " " + e.getMessage(), e);
			}
			catch(Exception rollbackError)
			{
				logger.error("**SEVERE** Database Connection could not be rolled back!!");
			}
			
			throw new Exception(_EXCEPTION_PREFIX + " " + e.getMessage(), e);
		} 
		finally
		{
			try
			{
				//close the result set, statement and connection
				if(rs != null)
					rs.close();
				
				if(statement != null)
					statement.close();
	
				if(conn != null)
					conn.close();
			}
			catch(Exception closeError)
			{
				logger.fatal("DB Connections Failed to Close");
				// An exception thrown from this finally block replaces any exception already
				// propagating from the try block.
				throw new Exception(_EXCEPTION_PREFIX + " DB Connections Failed to Close", closeError);
			}
		}
	}
	
	protected abstract void getResultsFromResultSet(ResultSet rs) throws SQLException, Exception;
	protected abstract void getResultsFromString(String[] outputs) throws Exception;
	
	protected void setInputParam(int paramLocation, Object data) throws Exception
	{
		setInputParam(paramLocation, data, true);
	}
	
	protected void setInputParam(int paramLocation, Object data, boolean encryptDatabaseRecord) throws Exception
	{
		//parameters at location 1 and below are never encrypted
		if(encryptDatabaseRecord && this.enableVarcharEncryption && (data instanceof String) && paramLocation > 1)
		{			
			EncryptionSingleton encryptionSingleton = EncryptionSingleton.getInstance();
			
			// If the singleton is not initialized, the value is stored as cleartext with a
			// warning, and execution goes on.
			if(encryptionSingleton.isInitialized())
			{
				String unencrypted = (String)data;
				data = encryptionSingleton.encryptVARCHAR(unencrypted, this.varcharEncryptionUserID);
			}	
			else
				logger.warn("Cannot encrypt a database record - Encryption Singleton not initialized.  Inserting cleartext.");
		}
		
		inputs.put(paramLocation, data);
	}
	
	protected void setOutput(int paramLocation, int datatype) throws Exception
	{
		// Positions are relative to the inputs: with 3 inputs, setOutput(1, Types.VARCHAR)
		// registers index 4.
		outputs.put(paramLocation + inputs.size(), datatype);
	}
	
	private String buildStatementString() throws Exception
	{
		StringBuffer b = new StringBuffer();
		b.append("CALL ");
		b.append(storedProcedureName);
		b.append("(");
		
		// Placeholders are counted rather than taken from the keys, so inputs must occupy 1..n and
		// outputs n+1..n+m; for example, 2 inputs and 1 output give CALL proc(?,?,?).
		for(int i = 0; i < inputs.size(); i++)
		{
			if(i > 0)
				b.append(",");
			
			b.append("?");
		}
		
		for(int i = 0; i < outputs.size(); i++)
		{
			// The leading comma is left out only for the first output when there are no inputs.
			b.append(i > 0 || inputs.size() > 0 ? ",?" : "?");
		}
		
		b.append(")");
		
		return b.toString();
	}
	
	private void registerStatement(CallableStatement s) throws SQLException, Exception
	{	
		for(Integer paramLocation : inputs.keySet())
		{
			Object rawData = inputs.get(paramLocation);
			
			if(rawData == null)
			{
				// Type code 0 is java.sql.Types.NULL.
				s.setNull(paramLocation, 0);
			}
			//string
			else if(rawData instanceof String)
			{
				s.setString(paramLocation, (String)rawData);
			}
			//int
			else if(rawData instanceof Integer)
			{
				s.setInt(paramLocation, (Integer)rawData);
			}
			//double
			else if(rawData instanceof Double)
			{
				s.setDouble(paramLocation, (Double)rawData);
			}
			//long
			else if(rawData instanceof Long)
			{
				s.setLong(paramLocation, (Long)rawData);
			}
			//sql.date
			else if(rawData instanceof Date)
			{
				s.setDate(paramLocation, (Date)rawData);
			}
			//sql.timestamp
			else if(rawData instanceof Timestamp)
			{
				s.setTimestamp(paramLocation, (Timestamp)rawData);
			}
			//java.util.Date
			else if(rawData instanceof java.util.Date)
			{
				// This branch is reached only for a java.util.Date that is neither java.sql.Date
				// nor Timestamp, since those subclasses are tested first.
				java.util.Date rawDate = (java.util.Date)rawData;
				s.setDate(paramLocation, new Date(rawDate.getTime()));
			}
			//boolean
			else if(rawData instanceof Boolean)
			{
				s.setBoolean(paramLocation, (Boolean)rawData);
			}
			else
			{
				// An unsupported type leaves its placeholder unbound, and no exception is thrown
				// here.
				logger.error("Input parameter not added to prepared statement - Type Not Supported!");
			}
		}
		
		for(Integer paramLocation : outputs.keySet())
		{
			s.registerOutParameter(paramLocation, outputs.get(paramLocation));
		}
	}
	
	protected String getString(ResultSet r, String columnName) throws Exception
	{
		String rawValue = null;
		
		if(enableVarcharEncryption)
		{
			EncryptionSingleton encryptionSingleton = EncryptionSingleton.getInstance();
			String encrypted = r.getString(columnName);
			
			// The row's UPDATED_BY column supplies the decryption user id, so queries read through
			// this overload need that column when encryption is on.
			if(encryptionSingleton.isInitialized())			
				rawValue = encryptionSingleton.decryptVARCHAR(encrypted, r.getInt("UPDATED_BY"));
			else
			{
				if(!suppressEncryptionWarnings)
					logger.warn("Cannot decrypt a database record - Encryption Singleton not initialized.  Returning ciphertext.");
				
				// When decryption is not possible, the stored ciphertext is returned unchanged.
				rawValue = encrypted;
			}
		}
		else
		{
			rawValue = r.getString(columnName);
		}
		
		return rawValue;
	}
	
	/**
	 * Works like the two-argument form, but the caller supplies the decryption user id instead of
	 * the UPDATED_BY column.
	 */
	protected String getString(ResultSet r, String columnName, int userID) throws Exception
	{
		String rawValue = null;
		
		if(enableVarcharEncryption)
		{
			EncryptionSingleton encryptionSingleton = EncryptionSingleton.getInstance();
			String encrypted = r.getString(columnName);
			
			if(encryptionSingleton.isInitialized())			
				rawValue = encryptionSingleton.decryptVARCHAR(encrypted, userID);
			else
			{
				if(!suppressEncryptionWarnings)
					logger.warn("Cannot decrypt a database record - Encryption Singleton not initialized.  Returning ciphertext.");
				
				rawValue = encrypted;
			}
		}
		else
		{
			rawValue = r.getString(columnName);
		}
		
		return rawValue;
	}
	
	/**
	 * Builds the verbose debug line from two Types.VARCHAR codes (12,12), then the input values,
	 * then the output type codes, with each list reversed from its map's iteration order.
	 */
	private String getHandshake()
	{
		StringBuffer b = new StringBuffer();
		
		//two leading VARCHAR type markers
		b.append(Types.VARCHAR + "," + Types.VARCHAR);
		
		//input values in reverse key order
		Object[] inputValues = new Object[inputs.size()];
		int pos = 0;
		
		for(Integer paramLocation : inputs.keySet())
		{
			Object rawData = inputs.get(paramLocation);
			// Filling from the end reverses the iteration order: keys iterated as 1, 2, 3 land in
			// slots 2, 1, 0.
			inputValues[inputValues.length - pos - 1] = rawData;
			pos++;
		}
		
		for(int i = 0; i < inputValues.length; i++)
		{
			Object rawData = inputValues[i];
			b.append("," + rawData);
		}
		
		//output data types in reverse key order
		Object[] outValues = new Object[outputs.size()];
		pos = 0;
		for(Integer paramLocation : outputs.keySet())
		{
			Object rawData = outputs.get(paramLocation);
			outValues[outValues.length - pos - 1] = rawData;
			pos++;
		}
		
		for(int i = 0; i < outValues.length; i++)
		{
			Object rawData = outValues[i];
			b.append("," + rawData);
		}
			
		return b.toString();
	}
}
