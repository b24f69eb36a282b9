/*
 * Keeps a best score in a local score.xml, creating the file with 0 on first run and reading it
 * otherwise.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;

public class ScoreSave {
    FileHandle file ;
    private int score;
    public ScoreSave(){
        file = Gdx.files.local("score.xml");
        if(!file.exists()) {
            score = 0;
            try{
                file.file().createNewFile();
                saveFile();

            }catch (IOException e){
                e.printStackTrace();
            }
        }
        else
            readFile();
    }
    protected void saveFile(){
        // The file is rewritten whole and holds a single score element with a score attribute.
        XmlWriter writer = new XmlWriter(file.writer(false));
        try {
            writer.element("ScoreSave")
		  		  .element("score")
		  		  .attribute("score",score)
		  		  .pop()
		    	  .pop()
		    	  .close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    protected void readFile(){
        XmlReader reader = new XmlReader();
        try {
            score = reader.parse(file).getChildByName("score").getIntAttribute("score");
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }
    public int getScore(){
        return score;
    }
    public boolean saveScore(int newScore){
        // Only an equal or higher score is stored: with 50 saved, 50 rewrites the file and returns
        // true, while 40 returns false and leaves the file alone.
        if(score<=newScore){
            score = newScore;
            saveFile();
            return true;
        }
        return false;
    }
}
