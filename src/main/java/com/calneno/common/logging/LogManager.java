/*
 * Routes log lines from Logger instances through write, which formats a timestamped line and sends
 * it to stdout, stderr or a log file according to two static flags. The static initializer runs
 * reset at class load to pick the log file location, and reset turns file output on when an LD_LOG
 * path is given. init(Mode) can later overwrite both flags. Before each file append, out_file
 * rebuilds the path if the file is gone. It calls bumpLogs once the file passes 1 MiB, which
 * shifts the numbered backups (name, name1, name2, …) up by one.
 */
package com.calneno.common.logging;

import com.calneno.common.util.LDFileIO;
import com.calneno.common.util.OS;
import com.calneno.common.util.TimeStringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LogManager {
	
    /**
     * Looked up both as an environment variable and as a system property; its value is the full
     * path of the log file.
     */
    public static final String _LD_LOG_ENV_VARIABLE = "LD_LOG";
    private static File logFile = null;
    private static final boolean _INFO_PLUS = true;
    private static final boolean _USE_GLOBAL_ENV_SINGLETON = false;
    private static boolean _OUTPUT_TO_CONSOLE = true;
    private static boolean _OUTPUT_TO_FILE = false;
    /**
     * Before a rotation, bumpLogs deletes the oldest backup if its numeric suffix has reached this
     * value.
     */
    private static int _MAX_BACKUPINDEX = 10;

	private static final String _LD_DEFAULT_LOGFILE_NAME = "ld.log";
	private static final String _MACOS_ALL_USERS_DIR = "/Users/Shared";
	private static final String _WINOS_ALL_USERS_PARAM = "ALLUSERSPROFILE";
	private static final String _JAVA_TEMP_DIR_KEY = "java.io.tmpdir";

	public enum Level {
		DEBUG,
		INFO,
		WARN,
		ERROR,
		FATAL
	}	


	public enum Mode {
		CONSOLE,
		FILE,
		ALL,
		NONE
	}	
	
	
	

	
	static {
		// Runs once at class load, so file output requested through LD_LOG is active before any
		// init call; a failure is printed rather than thrown, so class loading still completes.
		try {
			LogManager.reset();
		} catch (Exception e1) {
			System.err.println("COULD NOT INITIALIZE LD-LOGGER - CONFIG FILE NOT INTERPRETTED");
			e1.printStackTrace();
		}
	}

	

	/**
	 * Overwrites both output flags, including a file flag that reset turned on from LD_LOG. NONE
	 * silences everything except the stack traces that write prints. Each mode's console notice
	 * goes to stdout even in FILE mode.
	 */
	public static void init(Mode mode){
		switch (mode){
			case CONSOLE :
				_OUTPUT_TO_CONSOLE = true;
				_OUTPUT_TO_FILE = false;
				out_console("LogManager Init:  CONSOLE ONLY MODE");
				break;
			case FILE :
				_OUTPUT_TO_CONSOLE = false;
				_OUTPUT_TO_FILE = true;
				out_console("LogManager Init:  FILE ONLY MODE");
				break;
			case ALL:
				_OUTPUT_TO_CONSOLE = true;
				_OUTPUT_TO_FILE = true;
				out_console("LogManager Init:  CONSOLE + FILE > MIXED MODE");
				break;
			case NONE:
				_OUTPUT_TO_CONSOLE = false;
				_OUTPUT_TO_FILE = false;				
				break;
			default :
				_OUTPUT_TO_CONSOLE = true;
				_OUTPUT_TO_FILE = false;
				out_console("LogManager Init:  DEFAULT > CONSOLE ONLY MODE");
				break;
		}
	}

	
	public static Logger getLogger(Class<?> clazz){
		return Logger.generate(clazz.getName());
	}
	

	public static Logger getLogger(String name){
		return Logger.generate(name);
	}
		
	
	protected static void write(String msg, Throwable e, Level type, String category){

		// The timestamp uses the ISO-8601 pattern with a numeric zone offset, produced by
		// TimeStringUtil.
		String timestamp = TimeStringUtil.getPSTTimeString(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssXXX");
		boolean isError = false;
		String levelText = "";
		
		switch (type){
			case DEBUG: 
				levelText = "DEBUG";
				// debug messages are dropped while only INFO and above are logged
				if (_INFO_PLUS) return;
				break;
			case INFO: 
				levelText = "INFO";
				break;
			case WARN: 
				levelText = "WARN";	
				break;
			case ERROR: 
				levelText = "ERROR";
				isError = true;
				break;
			case FATAL:
				levelText = "FATAL";
				isError = true;				
				break;
		}
		
		// Builds "<timestamp> LEVEL (category:?) - msg", e.g. a WARN from com.x.Foo with "disk
		// low" becomes "<timestamp> WARN (com.x.Foo:?) - disk low".
		StringBuilder sb = new StringBuilder();
		sb.append(timestamp);
		sb.append(" ");
		sb.append(levelText);
		sb.append(" (");
		sb.append(category);
		sb.append(":");
		sb.append("?");
		sb.append(")");
		sb.append(" - ");
		sb.append(msg);
		
		String fullMsg = sb.toString();
		
		if(_OUTPUT_TO_CONSOLE){
			// ERROR and FATAL go to stderr and the other levels to stdout, while the file receives
			// all levels alike.
			if (isError) {
				LogManager.out_err(fullMsg);
			}else{
				LogManager.out_console(fullMsg);
			}
		}
		
		if(_OUTPUT_TO_FILE){
			LogManager.out_file(fullMsg);
		}
		// The stack trace goes to stderr through printStackTrace whatever the output flags are, so
		// it never reaches the log file and still appears in NONE mode.
		if(e != null){
			e.printStackTrace();
		}

	}
	
	
	//TO CONSOLE
	private static void out_console(String msg){
		System.out.println(msg);
	}
	
	//TO STDERR
	private static void out_err(String msg){
		System.err.println(msg);		
	}
	
	//TO FILE
	private static void out_file(String line){
		try{
			// Rebuilds logFile if it was never set or the file was deleted, so a removed log is
			// recreated on the next write.
			if (logFile == null || !logFile.exists()) reset();
			// Rotation is checked before writing, so a file can grow past 1 MiB (1048576 bytes) by
			// one line. After bumpLogs the current name is free, and FileWriter in append mode
			// creates the file anew.
			if (logFile.length() > 1024 * 1024) bumpLogs();
			try (BufferedWriter out = new BufferedWriter(new FileWriter(logFile, true))) {
				// Lines end in CRLF on every platform.
				out.write(line + "\r\n");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	
    /**
     * Default directory is /Users/Shared on macOS, ALLUSERSPROFILE on Windows and java.io.tmpdir
     * elsewhere, with the file name ld.log.
     */
    private static void reset() throws Exception {
            String ldlogvar = "";
        	String logFileName = LogManager._LD_DEFAULT_LOGFILE_NAME;
        	String logDirName = "";
        	
     		if (OS.isMacOS()) 
     		    logDirName = LogManager._MACOS_ALL_USERS_DIR;
    		else if (OS.isWindowsOS())
     		     logDirName = System.getenv(LogManager._WINOS_ALL_USERS_PARAM);	    		    
     		else    
     		    logDirName =  System.getProperty(LogManager._JAVA_TEMP_DIR_KEY);
    		
    		
        	String envVarVal = System.getenv(LogManager._LD_LOG_ENV_VARIABLE);
        	String sysVar = System.getProperty(LogManager._LD_LOG_ENV_VARIABLE);
        	                    
        	// The environment variable wins over the system property. Either one replaces both
        	// directory and file name and turns file output on, e.g. LD_LOG=/var/app/x.log gives
        	// directory /var/app and name x.log.
        	if(envVarVal != null){
        		ldlogvar = envVarVal;
        		out_console("LD Log: " + ldlogvar);
        		File f = new File(ldlogvar);
        		File dir = f.getAbsoluteFile().getParentFile();
        		logFileName = f.getName();        		
        		logDirName = dir.getAbsolutePath();
        		_OUTPUT_TO_FILE = true;
        	}else{
            		if(sysVar != null){
            			ldlogvar = sysVar;
            			out_console("LD Log: " + ldlogvar);
                		File f = new File(ldlogvar);
                		File dir = f.getAbsoluteFile().getParentFile();
                		logFileName = f.getName();        		
                		logDirName = dir.getAbsolutePath();
                		_OUTPUT_TO_FILE = true;

            		}
        	}
        	
        	
    		File logdir = new File(logDirName);
	    	if(!logdir.exists()){
   		    	logdir.mkdirs();
	    	}

    		logFile = new File(logdir.getAbsolutePath() + File.separator + logFileName);
    		// The file is created up front only when file output is on; otherwise only the path is
    		// kept.
    		if(_OUTPUT_TO_FILE){
    			if(!logFile.exists()){
    				logFile.createNewFile();
    			}
    		}
    	
    }
	
	/**
	 * Collects every file in the log directory whose name starts with the log file name. They keep
	 * the descending-suffix order from sortFileNames, so the base file (suffix 0) comes last.
	 */
	private static List<File> getAllLogFiles() throws Exception{
		List<File> fnameList = new ArrayList<File>();
		File dir = logFile.getParentFile();
		if(dir.isDirectory()){
			File[] files = dir.listFiles();
			files = sortFileNames(files);
			for(File f : files){
				if(f.getName().startsWith(logFile.getName())){
					fnameList.add(f);
				}
			}
		}
		return fnameList;
	}
	
	
	
	
	   /**
	    * Sorts ascending by the integer after the log file name, counting names without a trailing
	    * number as 0. Arrays.asList is backed by the array, so the reverse changes files itself
	    * and the result is descending, e.g. ld.log2, ld.log1, ld.log.
	    */
	   private static File[] sortFileNames(File[] files) throws Exception{
	        Arrays.sort(files, new Comparator<File>(){
	            public int compare(File f1, File f2)
	            {
	           	    return extractNumber(f1.getName()) - extractNumber(f2.getName());
	            }

	            private int extractNumber(String name){
	                int i = 0;   
	                try{
	                    String fnum = name.substring(logFile.getName().length(), name.length());
	                    i = Integer.parseInt(fnum);
	                } catch(Exception e) {
	                  i = 0;
	                }
	                return i;
	            }
	        });
	        List<File> flist = Arrays.asList(files);
	        Collections.reverse(flist);
	        return files;
	    }

	
	private static int getNumberLogs() throws Exception {
		return getAllLogFiles().size();
	}
	
	/**
	 * Picks the least recently modified file; on a tie the one earlier in the descending order is
	 * kept. Returns null when no file matches.
	 */
	private static File getOldestLog() throws Exception {
		File olog = null; 
		List<File> logList = getAllLogFiles();
		if(logList != null && logList.size() > 0){
			for(File f : logList){
			    if(olog == null){
				olog =  f;
			    }else{
				if(f.lastModified() < olog.lastModified()){
				    olog = f;
				}
			    }
			}			
		}
		return olog;		
	}
	
	/**
	 * Returns 0 when at most one log exists. It also returns 0 when the oldest file's remaining
	 * name is not a number, including the base file, whose remainder is empty.
	 */
	private static int getOldestSuffix() throws Exception{
		int suff = 0;
		int numLogs = getNumberLogs();
		if(numLogs > 1){
			File olog = getOldestLog();
			String oname = olog.getName();
			try{
				suff = Integer.parseInt(oname.substring(logFile.getName().length()));
			}catch(NumberFormatException e){}
		}
		return suff;
	}
	
	private static int getFileSuffix(File file) throws Exception{
		int suff = 0;
		try{
				suff = Integer.parseInt(file.getName().substring(logFile.getName().length()));
		}catch(NumberFormatException e){}					
		return suff;
	}
	
	private static void bumpLogs() throws Exception{
		if(getOldestSuffix() >= _MAX_BACKUPINDEX) getOldestLog().delete();
	
		// Files are handled highest suffix first, so each copy to suffix+1 lands on a name already
		// moved away, e.g. ld.log2 to ld.log3, then ld.log1 to ld.log2, then ld.log to ld.log1.
		// Each move is a copy through LDFileIO.copyfile followed by a delete.
		for(File f : getAllLogFiles()){
			int suff = getFileSuffix(f) + 1;
			String newFileName = logFile.getPath() + suff;
			LDFileIO.copyfile(f,new File(newFileName));
			f.delete();
		}		
	}		
	
}
