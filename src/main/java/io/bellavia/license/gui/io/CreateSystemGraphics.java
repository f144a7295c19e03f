/*
 * Command-line tool that packs every ICE_SystemGraphics image found in a directory into a single
 * file, systm.gfx, written to that same directory. Each enum constant adds one row: the absolute
 * path of its file name and the constant's own name. ApplicationGraphicsIO then writes the
 * combined file. Every path ends by terminating the JVM.
 */
package io.bellavia.license.gui.io;

import com.calneno.common.swing.io.ApplicationGraphicsIO;

import io.bellavia.license.business.common.SystemExitControlBO;
import io.bellavia.license.constants.application.QKIIceInstallerConstants;
import io.bellavia.license.constants.gui.ConstantsSystemGraphics.ICE_SystemGraphics;

import java.io.File;

public class CreateSystemGraphics {

	public CreateSystemGraphics() { }

	public static void main(String[] args) {

		// Exactly one non-null argument is required; otherwise only a usage line is printed, and
		// only when the debug flag is on.
		if ( args != null && args.length == 1 && args[0] != null ) {
			try {
				File dir = new File(args[0]);
				if ( dir.exists() && dir.isDirectory() ) {
					int row = 0;
					// The array is sized from values().length, so each constant fills exactly one
					// row; row is advanced only after column 1 is written.
					String[][] input = new String[ICE_SystemGraphics.values().length][2];
					ICE_SystemGraphics[] graphics = ICE_SystemGraphics.values();
					for ( ICE_SystemGraphics graphic : graphics ) {
						input[row][0] = new StringBuilder(dir.getAbsolutePath())
										.append(File.separator)
										.append(graphic.getFileName())
										.toString();
						input[row++][1] = graphic.toString();
					}
					String output = new StringBuilder(dir.getAbsolutePath())
									.append(File.separator)
									.append("systm.gfx")
									.toString();
					
					ApplicationGraphicsIO.setBatchImagesToSerializedMapCompressedWithICO(input, output, 100);
				}
				else {
					// A missing path or a plain file is turned into an exception, so it takes the
					// same exit path as an I/O failure.
					throw new Exception(
							new StringBuilder("Invalid source directory for system graphics images: ")
							.append(dir.getAbsolutePath())
							.toString());
				}
			}
			catch ( Exception e ) {
				if ( QKIIceInstallerConstants._DEBUG_THREADS ) {
					e.printStackTrace();
				}
				SystemExitControlBO.terminateJVM();
			}
		}
		else {
			if ( QKIIceInstallerConstants._DEBUG_THREADS ) {
				System.out.println("Usage:   requires single parameter:   Location of system graphics images.  E.G;   /Users/myself/Desktop/images/");
			}
		}
		// Reached on the success and usage paths.
		SystemExitControlBO.terminateJVM(true);
	}
}
