/*
 * A named handle whose methods each pass the message, an optional Throwable, a fixed level and the
 * stored name as category to LogManager.write. Instances come only from generate, reached through
 * LogManager.getLogger. Debug calls reach write but are dropped there.
 */
package com.calneno.common.logging;

import com.calneno.common.logging.LogManager.Level;

public class Logger {


	private String className;
	
	protected static Logger generate(String clazz){
		return new Logger(clazz);
	}
	
	
	private Logger(String clazz){
		this.className = clazz;
	}
	
	
	public void debug(String msg){
		debug(msg, null);
	}
	
	public void debug(String msg, Throwable e){
		LogManager.write(msg, e, Level.DEBUG, className);
	}
	
	
	public void info(String msg){
		info(msg, null);
	}
	
	public void info(String msg, Throwable e){
		LogManager.write(msg, e, Level.INFO, className);
	}	
	

	public void warn(String msg){
		warn(msg, null);
	}
	
	public void warn(String msg, Throwable e){
		LogManager.write(msg, e, Level.WARN, className);
	}
	
	
	public void error(String msg){
		error(msg, null);
	}
	
	/**
	 * Uses the exception's own message as the text; when that message is null, the line shows
	 * "null".
	 */
	public void error(Throwable e){
		error(e.getMessage(), e);
	}
	
	public void error(String msg, Throwable e){
		LogManager.write(msg, e, Level.ERROR, className);
	}	
	

	public void fatal(String msg){
		fatal(msg, null);
	}
	
	public void fatal(String msg, Throwable e){
		LogManager.write(msg, e, Level.FATAL, className);
	}	
	
}
