/*
 * Maps each installer image to its file name through an enum whose constants store the name passed
 * to their constructor, read back with getFileName(). Only bare file names are stored, with no
 * folder part.
 */
package io.bellavia.license.constants.gui;

public abstract class ConstantsSystemGraphics {

	public static enum ICE_SystemGraphics {
		IMAGE_STEP1_BEGIN("start.png"), IMAGE_BANNER_GRADIENT("banner2.png"), IMAGE_IN_PROGRESS_PANE("cubes.png"), IMAGE_EMAIL_PANE("email.png"), IMAGE_INSTALL_SUCCESS("success.png"),
		IMAGE_INSTALL_FAILURE("failed.png"), IMAGE_RYU_READY("ryu_300_313_72.png"), IMAGE_ICON_CUBE_STANDARD("icon_standard.png"), IMAGE_ICON_CUBE_FANCY("icon_fancy.png");
		private String fileName;
		
		private ICE_SystemGraphics(String fileName){
			this.fileName=fileName;
		}
		
		public String getFileName(){
			return this.fileName;
		}
		
	}
	
	

}
