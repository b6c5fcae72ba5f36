/*
 * Loads an index of dictionary entries from a bundled resource and looks up a word's translation
 * in numbered dictionary resources. buildIndex fills the shared index table, so it must run before
 * getWord, which only consults that table. getWord folds accents, finds the longest prefix of the
 * word present in the index, and passes each listed location to searchDictionary. searchDictionary
 * skips to the location's start offset and scans lines of the form word#text until a match or
 * until reading passes the end offset. getLineFile separately returns a whole resource as a
 * string.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.StringItem;

public class dictionaryManager {
    /**
     * Maps an accent-folded key to a Vector of int[]{chunk, begin, end} entries, kept in index
     * file order.
     */
    private Hashtable index=new Hashtable();

    public String getLineFile(String name){
        try{
            DataInputStream in=new DataInputStream(this.getClass().getResourceAsStream(name));
            String line = new String();
            int read;
            while (true){
                read=in.read();
                if (read==-1){break;}
                // The resource is read one byte at a time and each byte is converted on its own;
                // any exception, including a missing resource, returns null.
                line = line + new String(new byte[]{(byte)read});
            }
            in.close();
            return line;}
        catch (Exception e){return null;}
    }

    // Ezzel betöltjük az indextxt.-ből az adatokat.
    public void buildIndex(StringItem output)
            throws IOException{
        DataInputStream in=new DataInputStream(this.getClass().getResourceAsStream("/dict/index.txt"));
        
        String key="";
        int begin=0;
        int end=0;
        int chunk = 0;
        byte[] buffer=new byte[400];
        String line="";
        String remnant="";
        int counter=0;
        while (true){
            // Reads 400-byte blocks; a line cut at a block boundary stays in line until later
            // blocks supply its newline.
            int i = in.read(buffer, 0, 400);
            if (i==-1){break;}
            line= line + new String(buffer, 0, i);
            while(line.indexOf('\n') != -1){
                remnant = line.substring(line.indexOf('\n') + 1);
                line = line.substring(0, line.indexOf('\n'));

                // Each index line has the form key#chunk#begin#end; for example "alma#3#1200#1800"
                // gives key "alma", chunk 3, begin 1200 and end 1800.
                key = line.substring(0, line.indexOf('#'));
                line = line.substring(line.indexOf('#') + 1);
                chunk = Integer.parseInt(line.substring(0, line.indexOf('#')));
                line = line.substring(line.indexOf('#') + 1);
                begin = Integer.parseInt(line.substring(0, line.indexOf('#')));
                line = line.substring(line.indexOf('#') + 1, line.length());
                end = Integer.parseInt(line);


                Object value = index.get(key);
                if (value==null){
                    Vector v= new Vector();
                    v.addElement(new int[]{chunk, begin, end});

                    index.put(key, v);
                }
                else{
                    Vector v = (Vector)value;
                    v.addElement(new int[]{chunk, begin, end});
                }
                line=remnant;
                // The post-increment yields 0 on the first line and then 200 after every further
                // 200 lines, so one dot is added per 200 index lines; at ten characters the
                // progress text is cleared and the dots start again.
                if (counter++ % 200 ==0){
                    counter = 1;
                    output.setText(output.getText() + ".");
                    if (output.getText().length() == 10){output.setText("");}
                }
            }
        }
        in.close();
    }

    public dictionaryManager() throws IOException {
    }

    public String getWord(String key) throws IOException{
        if (key == null || key.length() == 0){return "-";}
        //Convert to lower cases.
        key=key.toLowerCase().replace('ő', 'ö').replace('ű', 'ü');
        int[] loc = null;
        
        //Search the Dictionary.
        for (int q=key.length();q>0;q--){
            // Only the prefix used for the index lookup is fully accent-folded; for example
            // "kőműves" becomes "kömüves" and is looked up as "komuves", then "komuve", and so on.
            Object value = index.get(key.substring(0,q).toLowerCase().replace('á','a').replace('é','e').replace('í','i').replace('ó','o').replace('ő','o').replace('ö','o').replace('ú', 'u').replace('ű', 'u').replace('ü','u').replace('ä','a'));
            if (value != null){
                Vector vect = (Vector)value;
	        for(int ln = 0; ln < vect.size(); ln ++){
                    loc = (int[])vect.elementAt(ln);
                    String Result = searchDictionary(loc, key);
                    if (Result != null) {return Result;}
                }
                // The first prefix found in the index decides the outcome, so shorter prefixes are
                // never tried after its entries fail.
                return "-";
            }
        }
        return "-";
    }

    public String searchDictionary(int[] loc, String key) throws IOException{
        String currWord = "";
        // Selects the dictionary resource by the entry's chunk number, for example
        // "/dict/dict3.txt" for chunk 3.
        DataInputStream dict=new DataInputStream(this.getClass().getResourceAsStream("/dict/dict" + loc[0] + ".txt"));
        try{
            int begin = loc[1];
            int end = loc[2];
            int pos = 0;
            while (pos != begin){
                // skipBytes may skip fewer bytes than asked, so it loops; skipping nothing is
                // treated as no match.
                int skipped = dict.skipBytes(begin - pos);
                if (skipped == 0){return null;}
                pos += skipped;
            }
            byte[] buffer=new byte[400];
            String line="";
            String remnant="";
            while (true) {
                int i = dict.read(buffer, 0, 400);
                pos+=i;
                if (i == -1) {return null;}
                line = line + new String(buffer, 0, i);
                while (line.indexOf('\n') != -1){
                    if (line.indexOf('\n')==line.length()-1){
                        remnant = "";
                    }
                    else{
                        remnant = line.substring(line.indexOf('\n') + 1);
                    }
                    line = line.substring(0, line.indexOf('\n'));
                    if (line.indexOf('#')!=-1){
                        currWord = line.substring(0, line.indexOf('#'));
                        // Matches are case-insensitive, and a line whose text after '#' is empty
                        // is not returned.
                        if ((currWord.toLowerCase().equals(key.toLowerCase()))&&(line.indexOf('#')!=line.length()-1)){
                            return line.substring(line.indexOf('#') + 1);
                        }
                    }
                    line = remnant;
                }
                // The check runs only after every complete line of a block is scanned, so lines up
                // to 400 bytes past end can still match.
                if (pos>end){return null;}
            }
        }
        finally{
            // Closes the stream on every exit path, including early null returns.
            dict.close();
        }
    }
}
