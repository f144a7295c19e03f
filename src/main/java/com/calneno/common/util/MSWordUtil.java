package com.calneno.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public abstract class MSWordUtil
{

	 

    // UTIL CLASS
  
  public static <V> void replace(XWPFParagraph paragraph, String findString, V newVal)

  {

		boolean found = true;
		
		// Each pass searches only after the text already put in, so a value containing findString
		// is not matched again.
		int from = 0;
		
 		while (found)

        {
			// We will have to make multiple passes, as XWPFParagraph.searchText returns only the first instance of the string.
			// Reset flag on each iteration.

            found = false;

            // pos is a character index into the joined run text, which getPosToRuns maps back to
            // runs.
            int pos = paragraph.getText().indexOf(findString, from);

            if (pos >= 0)

            {
                found = true;

                Map<Integer, XWPFRun> posToRuns = getPosToRuns(paragraph);

                XWPFRun run = posToRuns.get(pos);
                XWPFRun lastRun = posToRuns.get(pos + findString.length() - 1);
                
                int runNumStart = paragraph.getRuns().indexOf(run);
                int runNumEnd = paragraph.getRuns().indexOf(lastRun);
                
                // Where the start run and the last run begin in the joined run text.
                int runStart = getRunStart(posToRuns, pos);
                int lastRunStart = getRunStart(posToRuns, pos + findString.length() - 1);

                String[] toks = newVal.toString().split("\n");
                from = pos + String.join("\n", toks).length();
                
                // The first run keeps its text before the match, and the last line takes the last
                // run's text after the match (of its first text element, the one setText replaces).
                toks[0] = run.getText(0).substring(0, pos - runStart) + toks[0];
                toks[toks.length - 1] += lastRun.getText(0).substring(pos + findString.length() - lastRunStart);
                run.setText(toks[0], 0);
                XWPFRun prevRun = run;

                for (int i=1; i < toks.length; i++)
                {
                	prevRun.addCarriageReturn();
                	// Extra lines are inserted right after the start run, shifting the later runs
                	// of the match up by toks.length - 1.
                	XWPFRun newRun = paragraph.insertNewRun(runNumStart + i);
                    newRun.setText(toks[i]);
                    
                    // Copies the start run's formatting so inserted lines look like the first.
                    newRun.setBold(run.isBold());
                    newRun.setCapitalized(run.isCapitalized());
                    newRun.setColor(run.getColor());
                    newRun.setDoubleStrikethrough(run.isDoubleStrikeThrough());
                    newRun.setEmbossed(run.isEmbossed());
                    newRun.setFontFamily(run.getFontFamily());
                    newRun.setFontSize(run.getFontSize());
                    newRun.setImprinted(run.isImprinted());
                    newRun.setItalic(run.isItalic());
                    newRun.setKerning(run.getKerning());
                    newRun.setShadow(run.isShadowed());
                    newRun.setSmallCaps(run.isSmallCaps());
                    newRun.setStrikeThrough(run.isStrikeThrough());
                    newRun.setSubscript(run.getSubscript());
                    newRun.setUnderline(run.getUnderline());

                   prevRun = newRun;

                }               
                
                // Remove the runs that held the rest of the matched text; the last one's text after
                // the match is on the last line now.

                for(int rIdx = runNumEnd + toks.length - 1; rIdx > runNumStart + toks.length - 1; rIdx--)

                {
                    paragraph.removeRun(rIdx);

                }
            }
        }
    }

    //-----------------------------------------------------------------

    public static <V> void replaceWithImage(XWPFParagraph paragraph, String findString, File file, int width, int height)
    {
        boolean found = true;

        while (found)

        {
            // We will have to make multiple passes, as XWPFParagraph.searchText returns only the first instance of the string.
            // Reset flag on each iteration.
            
            found = false;

            int pos = paragraph.getText().indexOf(findString);

            if (pos >= 0)
            {
                found = true;
                
                InputStream inputStream         = null;
                
                try
                {
                	// The stream is opened per match; once read by addPicture, a second match
                	// would get an exhausted stream.
                	inputStream       		= new FileInputStream(file);
                	
                	Map<Integer, XWPFRun> posToRuns = getPosToRuns(paragraph);

                    XWPFRun run 				= posToRuns.get(pos);
                    XWPFRun lastRun 			= posToRuns.get(pos + findString.length() - 1);

                    int startPos 				= paragraph.getRuns().indexOf(run);
                    int endPos 					= paragraph.getRuns().indexOf(lastRun);
                    
                    // Where the start run and the last run begin in the joined run text.
                    int runStart = getRunStart(posToRuns, pos);
                    int lastRunStart = getRunStart(posToRuns, pos + findString.length() - 1);
                    String before				= run.text().substring(0, pos - runStart);
                    String after				= lastRun.text().substring(pos + findString.length() - lastRunStart);
                    
                    // Clears the matched run and inserts the picture run in front of it; the picture
                    // run takes the text before the match, the picture, then the text after it.
                    run.setText("", 0);
                    
                    run.addCarriageReturn();
                    
                    XWPFRun newRun 				= paragraph.insertNewRun(paragraph.getRuns().indexOf(run));
                    newRun.setText(before);
                    
                    
					// Extension is upper-cased first; anything other than JPG, JPEG, PNG or GIF is
					// embedded as JPEG.
					switch(FileExtensionUtil.getFileExtension(file.getName()).toUpperCase())
					{
						case "JPG":
							{
								newRun.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_JPEG, file.getName(), Units.toEMU(width), Units.toEMU(height));
								
								break;	
							}
						case "JPEG":
							{
								newRun.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_JPEG, file.getName(), Units.toEMU(width), Units.toEMU(height));
								
								break;	
							}						
						case "PNG":
							{
								newRun.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_PNG, file.getName(), Units.toEMU(width), Units.toEMU(height));
								
								break;	
							}
						case "GIF":
							{
								newRun.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_GIF, file.getName(), Units.toEMU(width), Units.toEMU(height));
								
								break;	
							}
						default:
							{
				                newRun.addPicture(inputStream, XWPFDocument.PICTURE_TYPE_JPEG, file.getName(), Units.toEMU(width), Units.toEMU(height));
						
								break;	
							}
					}
					newRun.setText(after);

                    List<Integer> runsToBeRemoved	= new ArrayList<Integer>();

                    // The runs that held the match, now one place further on, are marked for removal;
                    // the paragraph's other runs stay.
                    for(XWPFRun tempRun : paragraph.getRuns())
                    {
                        int index = paragraph.getRuns().indexOf(tempRun);
                    	
                    	List<XWPFPicture> pictures = tempRun.getEmbeddedPictures();
                    	
                    	if(pictures != null && pictures.size() > 0)
                    	{
                            // This clears text position index of the matched run, not of tempRun.
                            run.setText("", index);
                            
                    	}
                    	else
                    	{
                    		run.setText("", index);
                    		
                    		if(index > startPos && index <= endPos + 1) runsToBeRemoved.add(index);
                    		
                    	}
                    	
                    	
                    }
                    
                    
                    // Remove from the highest index down so earlier removals do not shift later ones
                    for(int i = runsToBeRemoved.size() - 1; i >= 0; i--)
                    {
                    	paragraph.removeRun(runsToBeRemoved.get(i));
                    	
                    }
                    
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                	
                	// the placeholder is still there, so stop instead of failing on it forever
                	found = false;
                }
                finally
				{
					try
					{						
						if(inputStream != null)
						{
							inputStream.close();
							
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
						
					}
					
				}
                
            }
        }
    }

    //-----------------------------------------------------------------

    public static <V> void replace(XWPFDocument doc, Map<String, V> fieldsMap)
    
    {
        //iterate over paragraphs
        
        for (XWPFParagraph p : doc.getParagraphs())
        {
            replace(p, fieldsMap);

        }
    }

    public static <V> void replace(XWPFDocument doc, String findString, V newVal)
    
    {
        //iterate over paragraphs

        for (XWPFParagraph p : doc.getParagraphs())
        {
            replace(p, findString, newVal);

        }
    }

    //-----------------------------------------------------------------

    /** Where the run holding pos begins in the paragraph's joined run text. */
    private static int getRunStart(Map<Integer, XWPFRun> posToRuns, int pos)
    {
        XWPFRun run = posToRuns.get(pos);
        while (posToRuns.get(pos - 1) == run) pos--;
        return pos;
    }

    //-----------------------------------------------------------------

    private static Map<Integer, XWPFRun> getPosToRuns(XWPFParagraph p)

    {
    	int pos 						= 0;
    	
        Map<Integer, XWPFRun> map 		= new HashMap<Integer, XWPFRun>(10);
        
        for(XWPFRun run : p.getRuns())

        {
            String runText = run.text();
            
            // Runs with null text add no offsets, keeping positions aligned with getText.
            if(runText != null)
            {
                for(int i = 0; i < runText.length(); i++)
                {
                    map.put(pos + i, run);
                }
                
                pos += runText.length();
                
            }
        }
        
        return map;
        
    }

    //-----------------------------------------------------------------

    private static <V> void replace(XWPFParagraph p, Map<String, V> fieldsMap)
    
    {
        
        for (Map.Entry<String, V> kv : fieldsMap.entrySet())

        {
            replace(p, kv.getKey(), kv.getValue());
            
        }
        
    }
    
}
