package com.lordania.wsearch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextUtil {
    
    private static TextUtil instance = new TextUtil();
    
    public static TextUtil getInstance() {
    	return instance;
    }

	/** Map of French characters to versions with accents removed */
    private char [] charsNoAccents = new char[256];

    /**
     * Standardises a word for comparison: converts it to upper case,
     * drops any non-letters and removes accents.
     * 
     * @param w Word to standardise
     * @return Standardised version of the word
     */
    public String getWordStandardised(String w) {
        // Upper-cases first, so accented upper-case letters map through the table.
        w = w.toUpperCase();
        StringBuffer sb = new StringBuffer(w.length());
        int len = w.length();
        for (int i = 0; i < len; i++) {
            char c = w.charAt(i);
           
            if (Character.isLetter(c)) {
                char charNoAccents = removeAccent(c);
                if (c != charNoAccents) {
                	sb.append(charNoAccents);
                }
                else  {
                    sb.append(c);
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Removes an accent from a character, using the loaded
     * character tables. Characters at or above 256 have no table entry
     * and are returned unchanged.
     * 
     * @param c Character to remove the accent from
     * @return Character without accent
     */
    public char removeAccent(char c) {
        if (c < 256) {
            return charsNoAccents[c];
        }
        return c;
    }
    
    /**
     * Get human-reader relevant name of the language that this
     * version applies to
     * 
     * @return Name of language
     */
    public static String getLanguageName() {
        return "French";
    }
    
    private TextUtil() {
        readCharTables();
    }

    private void readCharTables() {
    	
    	// Default mapping of characters x -> y
    	// is for x simply to be y - then we just
    	// modify where accents are applied
    	for (int i = charsNoAccents.length - 1; i >= 0; i--) {
    		charsNoAccents[i] = (char) i;
    	}
    	
    	BufferedReader br = null;
        try {
            InputStream in = getClass().getResourceAsStream("/CharTables.txt");
            br = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            String line = br.readLine();
            while (line != null) {
            	int ixCol = line.indexOf(':');
            	// Only lines with ':' at index 1 count: the plain character, then its accented
            	// forms.
            	if (ixCol == 1) {
            		char chNoAccents = line.charAt(0);
            		mapChars(chNoAccents, line.substring(ixCol + 1));
            	}
            	line = br.readLine();
            }
        }
        catch (Exception e) {
            throw new Error("Unexpected error reading character tables", e);
        }
        finally {
        	try {
				// br is still null if opening the resource failed; the resulting exception is
				// swallowed here, after the Error above has already been thrown.
				br.close();
			} catch (Exception e) {
				// do nothing
			}
        }
    }

    /**
     * Maps a set of accented characters to a plain non-accented
     * character, in both lower and upper case.
     * 
     * @param chNoAccents Plain character to map to
     * @param charsAccents Accented characters to map
     */
    private void mapChars(char chNoAccents, String charsAccents) {
        char charLc = Character.toLowerCase(chNoAccents); 
        char charUc = Character.toUpperCase(chNoAccents); 
        int len = charsAccents.length();
        for (int i = 0; i < len; i++) {
            char chAccLc = Character.toLowerCase(charsAccents.charAt(i));
            char chAccUc = Character.toUpperCase(charsAccents.charAt(i));
            // Accented characters must be below 256, or the array store throws and surfaces as the
            // Error above.
            charsNoAccents[chAccLc] = charLc;
            if (chAccLc != chAccUc) {
                charsNoAccents[chAccUc] = charUc;
            }
        }
    }
    
}
