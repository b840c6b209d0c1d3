/*
 * Holds one card's id, picture name and three sound names. All fields are final and set by the
 * constructor. Serializable lets a card be put in an Intent or Bundle extra.
 */
package org.vv.vo;

import java.io.Serializable;

/**
 * One letter card: its picture under assets/card and its word, char and info sounds.
 */
public class Card implements Serializable {
    private final int id;
    private final String cardImage;
    private final String soundWord;
    private final String soundChar;
    private final String soundInfo;

    public Card(int id, String cardImage, String soundWord, String soundChar, String soundInfo) {
        this.id = id;
        this.cardImage = cardImage;
        this.soundWord = soundWord;
        this.soundChar = soundChar;
        this.soundInfo = soundInfo;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getSoundWord() {
        return soundWord;
    }

    public String getSoundChar() {
        return soundChar;
    }

    public String getSoundInfo() {
        return soundInfo;
    }
}
