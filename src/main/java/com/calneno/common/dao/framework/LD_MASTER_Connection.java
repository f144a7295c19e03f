/*
 * Builds a c3p0 pooled MySQL DataSource from the global environment settings and publishes it
 * under a name in a file-based JNDI context, so callers get the pool by lookup rather than by
 * holding a reference. The static block runs init once when the class loads. getConnection looks
 * the pool up on every call, and getConnectionPool re-runs init when the name is not bound.
 * destroyConnections closes the pool and removes the JNDI directory.
 */
package com.calneno.common.dao.framework;

import com.calneno.common.application.environment.GlobalEnvironmentContextSingleton;
import com.calneno.common.constants.framework.FrameworkConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.mchange.v2.c3p0.DataSources;
import com.mchange.v2.c3p0.PoolBackedDataSource;

import java.io.File;
import java.net.URI;
import java.sql.Connection;
import java.util.Base64;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;

public class LD_MASTER_Connection
{
	private static final Logger logger = LogManager.getLogger(LD_MASTER_Connection.class.getName());
	
	/**
	 * A failure here is only logged, so the class still loads, and a later lookup that finds no
	 * binding retries init.
	 */
	static
	{
		try
		{
			init();
		}
		catch(Exception e)
		{
			logger.fatal(e.getMessage(), e);
		}
	}
	
	public LD_MASTER_Connection()
	{
	}
	
	public static void init() throws Exception
	{	
		//load the MySQL driver 
		Class.forName(FrameworkConstants._MYSQL_DRIVER);
		
		//build a pooled data source and bind it in a file based JNDI context
		GlobalEnvironmentContextSingleton contextSingleton = GlobalEnvironmentContextSingleton.getInstance();
		
		// The stored password is Base64 text, decoded with the platform default charset. The
		// pooled source wraps the unpooled one and opens its physical connections through it.
		DataSource unpooled = DataSources.unpooledDataSource(contextSingleton.getDatabaseServer(), contextSingleton.getDatabaseUser(), new String(Base64.getDecoder().decode(contextSingleton.getDatabasePassword())));
		DataSource pooled = DataSources.pooledDataSource(unpooled);
		
		// The provider URL constant is parsed as a file URI, and that directory is created when
		// absent because the file-based context keeps its bindings there.
		File jndiPersistance = new File(URI.create(FrameworkConstants.FILE_BASED_JNDI));
		if(!jndiPersistance.exists())
		{
			jndiPersistance.setWritable(true);
			jndiPersistance.setExecutable(true);
			jndiPersistance.setReadable(true);
			jndiPersistance.mkdir();
		}
		
		//setup the environment for the JNDI driver and connection pool
		Properties environment = new Properties();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, FrameworkConstants.JNDI_CONTEXT_FACTORY_IMPL);
        environment.put(Context.PROVIDER_URL, FrameworkConstants.FILE_BASED_JNDI); 
        
        Context localJNDI = new InitialContext(environment);
		// The file context keeps "jdbc/LD_MASTER" in the "jdbc" subcontext, a directory under the
		// provider URL, so it is created when missing.
		try
		{
			localJNDI.lookup("jdbc");
		}
		catch(NameNotFoundException noSubcontext)
		{
			localJNDI.createSubcontext("jdbc");
		}
        // rebind replaces any earlier binding, so re-running init after a failure overwrites a
        // stale entry, where bind would throw NameAlreadyBoundException.
        localJNDI.rebind(FrameworkConstants.JNDI_LDX_MASTER, pooled);
        
        logger.info("DataSource bound to nameservice under the name [jdbc/LD_MASTER] - Context Source [" + FrameworkConstants.FILE_BASED_JNDI + "]");
	}
	
	public static Connection getConnection() throws Exception
	{
		PoolBackedDataSource ds = getConnectionPool();
		Connection conna = null;
		
		// When the lookup hands back no pool, the result is null rather than an exception, so
		// callers must handle a null Connection.
		if(ds != null)
			conna = ds.getConnection();
		
		return conna;
	}
	
	private static PoolBackedDataSource getConnectionPool() throws Exception 
	{
		Properties environment = new Properties();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, FrameworkConstants.JNDI_CONTEXT_FACTORY_IMPL);
        environment.put(Context.PROVIDER_URL, FrameworkConstants.FILE_BASED_JNDI); 
        
        Context localJNDI = new InitialContext(environment);
        
        Object poolObj = null;
        try
        {
        	poolObj = localJNDI.lookup(FrameworkConstants.JNDI_LDX_MASTER);
        }
        catch(NameNotFoundException notBound)
        {
        	// nothing is bound under the name (e.g. the static init failed), so re-init below
        }
        PoolBackedDataSource pool = null;
        
        // The cast throws ClassCastException if anything other than a PoolBackedDataSource is
        // bound under the name.
        if(poolObj != null)
        	pool = (PoolBackedDataSource)poolObj;
        else
        {
        	logger.fatal("CANNOT ACQUIRE DB CONNECTION POOL FROM JNDI CONTEXT - ATTEMPTING TO RE-INIT");
		    init();
		    // This second lookup is not guarded, so a NameNotFoundException after re-init reaches
		    // the caller.
		    poolObj = localJNDI.lookup(FrameworkConstants.JNDI_LDX_MASTER);
		    
		    if(poolObj != null)
		    	pool = (PoolBackedDataSource)poolObj;
        }
        
        return pool;
	}
	
	public static void destroyConnections() throws Exception
	{
		// getConnectionPool re-inits when nothing is bound, so calling this with no pool bound
		// first builds a pool and then destroys it.
		DataSources.destroy(getConnectionPool());
		File jndiPersistance = new File(URI.create(FrameworkConstants.FILE_BASED_JNDI));
		jndiPersistance.delete();
	}
}
