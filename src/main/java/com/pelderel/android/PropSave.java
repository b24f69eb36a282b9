/*
 * Persists two prop values, a find count and a rookie flag, in a local prop.xml. The constructor
 * either writes defaults to a new file or loads the existing one. Each setter updates its field
 * and rewrites the whole file.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.IOException;

public class PropSave {

    private FileHandle file = Gdx.files.local("prop.xml");
    private int findNums;
    private boolean isRookie;

    public PropSave() {
        if (!file.exists()) {
            // First-run defaults: two finds, and the rookie flag not yet set.
            findNums = 2;
            isRookie = false;
            try {
                file.file().createNewFile();
                saveFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            readFile();
    }

    protected void saveFile() {
        // writer(false) overwrites rather than appends, so the file holds one prop element.
        XmlWriter writer = new XmlWriter(file.writer(false));
        try {
            writer.element("PropSave")
                    .element("prop")
                    .attribute("findNums", findNums).
                    attribute("rookie", isRookie?1:0)
                    .pop()
                    .pop()
                    .close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void readFile() {
        XmlReader reader = new XmlReader();
        try {
            XmlReader.Element element = reader.parse(file);
            findNums = element.getChildByName("prop").getIntAttribute("findNums");
            isRookie = element.getChildByName("prop").getIntAttribute("rookie")==1;
        } catch (SerializationException e) {
            // On a parse failure the fields keep their Java defaults, 0 and false.
            e.printStackTrace();
        }
    }

    public int getFindNums() {
        return findNums;
    }

    public void saveFindNums(int findNums) {
        this.findNums = findNums;
        saveFile();
    }

    public boolean getRookie(){
        return isRookie;
    }
    /**
     * Sets the flag permanently; nothing here clears it again.
     */
    public void hasRookie(){
        isRookie = true;
        saveFile();
    }
}
