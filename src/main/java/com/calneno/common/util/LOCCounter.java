/*
 * Counts, under a root directory, the files ending in each suffix of a chosen type and the lines
 * in them holding a character other than a space or tab. main turns the type argument into a
 * suffix list, then for each suffix sets the static selectedMode, runs the recursive count, prints
 * the two totals and calls reset. count and loc add into static counters shared across calls, so
 * selectedMode must be set before count, and each total covers only the walk since the last reset.
 */
package com.calneno.common.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class LOCCounter
{
	
	/**
	 * Suffixes are compared with endsWith on the file name, so matching is case-sensitive: with
	 * JAVA, a file named Foo.JAVA is not counted.
	 */
	private static final String[] _JAVA_SRC 			= new String[] {".java"};
	
	private static final String[] _CPP_SRC 				= new String[] {".h",".cpp"};
	
	private static final String[] _DOTNET_SRC 			= new String[] {".cs"};
	
	private static final String[] _PYTHON_SRC 			= new String[] {".py"};
	
	private static final String[] _IOS_SRC 				= new String[] {".m",".h",".xib",".storyboard"};
	
	private static final String[] _SQL_SRC 				= new String[] {".sql"};
	
	private static final String[] _WEB_SRC 				= new String[] {".jsp",".asp"};
	
	private static final String[] _ASPX_SRC 			= new String[] {".aspx"};
	
	private static final String[] _HTML_SRC 			= new String[] {".html",

			".js",

			".css"};
	
	private static final String[] _JSON_SRC 			= new String[] {".json",

			".xml"};
	
	private static final String[] _DOCUMENT_FILE_TYPES	= new String[] {".pdf",".docx",".doc",".xlsx",".xls",".doc"};
	
	private static final String[] _IMAGE_FILE_TYPES		= new String[] {".jpg",".jpeg",".png",".gif",".tiff",".tif",".psd",".svg"};
	
	private static final String[] _VIDEO_FILE_TYPES		= new String[] {".mp4",".mov",".avi",".flv"};
	
	private static String selectedMode	= null;
	
	private static long _loc            = 0;
	
	private static long _files          = 0;
	
	private static boolean scanLOC		= true;

	
	public LOCCounter()
	{
	}

	
	public static void count(File directory)
	{
		if(directory.isDirectory())
		{
			
			File [] children					= directory.listFiles();
			
			// listFiles() returns null for directories that cannot be read
			if(children == null)
			{
				return;
				
			}
			
			for(File file: children)
			{
				count(file);
				
			}
			
		}
		else

		{

			

			// A matching file is tallied in _files even when scanLOC is false, which is how LEGAL
			// reports file counts alone.
			if(directory.getName().endsWith(selectedMode))
			{
				
				_files	++;
				
				if(scanLOC)
				{
					loc(directory);
					
				}
				
			}
			
		}
		
	}

	//-----------------------------------------------------------

	private static void loc(File file)
	{
		try
		{
			
			// readLine here maps each byte to one char, and any exception, such as an unreadable
			// file, is swallowed below, leaving the file counted in _files but adding no lines.
			RandomAccessFile reader		= 

					new RandomAccessFile(file,"r");

			

			String line             = null;

			

			while((line = reader.readLine()) != null)
			{
				
				if(line.length() > 0)
				{
					
					line	= line.replace(" ", "");

					

					// A line counts only if anything is left after removing spaces and tabs: a
					// line of two spaces and a tab is skipped, while "  int x;" adds one.
					if(line.replace("	", "").length() > 0)
					{
						
						_loc++;

						
					}
					
				}
				
			}

			

															reader.close();
			
		}
		catch(Exception exception)
		{
			

		}
		
	}
	
	//-----------------------------------------------------------
	
	public static void main(String[] args)

	{
		// Exactly two arguments are needed: the root directory, then a FileType name, ALL or
		// LEGAL, matched ignoring case.
		if(args != null && args.length == 2)

		{
			File rootDirectory	= new File(args[0]);
			
			if(rootDirectory.exists() && rootDirectory.isDirectory())
			{
				String[] scan	= null;
				
				// Lines are counted unless this run is in LEGAL mode.
				scanLOC	= true;
				
				if(args[1].equalsIgnoreCase("ALL"))
				{
					List<String> scanALL	= new ArrayList<String>();
					
					for(FileType fileType : FileType.values())
					{
						String[] fileScan	= fileType.getScan();
						
						for(String mode : fileScan)
						{
							scanALL.add(mode);
							
						}
						
					}
					
					scan	= scanALL.stream().toArray(String[]::new);

					
				}
				else
				{
					// LEGAL turns off line counting and, as ALL, scans every FileType suffix.
					if(args[1].equalsIgnoreCase("LEGAL"))
					{
						scanLOC	= false;
						
						System.out.println("DO NOT COUNT LOC - ONLY NUMBER OF FILES");
						
						scan	= java.util.Arrays.stream(FileType.values()).flatMap(fileType -> java.util.Arrays.stream(fileType.getScan())).toArray(String[]::new);
						
					}
					
					for(FileType fileType : FileType.values())
					{

						// Matches a FileType constant name ignoring case; LEGAL matches none, so
						// the full list set above is kept, and an unknown name leaves scan null.
						if(args[1].equalsIgnoreCase(fileType.name()))
						{
							scan	= fileType.getScan();
							
						}
						
					}
					
				}
				
				
				if(scan != null)
				{
					System.out.println("SCANNING FROM: [" + args[0] + "]");
					
					
					// Each suffix gets its own full walk of the tree and its own printed line, in
					// the order the FileType arrays list them.
					for(String mode : scan)
					{
						selectedMode	= mode;

						
						
						count(rootDirectory);
						
						System.out.println("[" + _files + "] " + (selectedMode) + " " + "Source Files" + " -> " + " TOAL LOC: [" +  _loc + "]");

						
						reset();
						
					}
					
				}
				else
				{
					System.err.println("Could not identify files types: " + args[1]);

					System.out.println("File Type Options:");
					
					for(FileType fileType : FileType.values())
					{
						
						System.out.println(fileType);						
					}
					
					System.out.println("ALL");
					
				}
				
			}
			else
			{
				System.err.println("Could not find directory: " + args[0]);
				
			}
			
											
		}
		else
		{

			System.out.println("Usage:  java LOCCounter <root_directory> <file_type>");
			
			System.out.println("File Type Options:");
			
			for(FileType fileType : FileType.values())
			{
				
				System.out.println(fileType);				
			}
			
			System.out.println("ALL");
			
		}
		
	}

	
	private static void reset()
	{
		_files	= 0;
		
		_loc	= 0;
		
	}
	
	
	/**
	 * Maps each command-line type name to its suffix array; constant order sets the scan order for
	 * ALL and LEGAL and the order of the usage list.
	 */
	private enum FileType
	{
		JAVA(_JAVA_SRC),
		CPP(_CPP_SRC),
		DOTNET(_DOTNET_SRC),
		PYTHON(_PYTHON_SRC),
		IOS(_IOS_SRC),
		SQL(_SQL_SRC),
		WEB(_WEB_SRC),
		ASPX(_ASPX_SRC),
		HTML(_HTML_SRC),
		DOCS(_DOCUMENT_FILE_TYPES),
		IMAGES(_IMAGE_FILE_TYPES),
		VIDEO(_VIDEO_FILE_TYPES),
		JSON(_JSON_SRC),
		;
		
		private String[] scan	= null;

		FileType(String[] scan)
		{
			this.scan	= scan;
			
		}
		
		public String[] getScan()
		{
			return scan;
			
		}

		
	}
	
	
}
