/*
 * Plain mutable record of the applied makeup, holding for each feature a name, a color and an
 * alpha, plus several indexes. The constructor and the field initializers start names at "none"
 * and numbers at 0. reset clears only part of the record and sets lipIndex to -1 instead of 0.
 * Nothing checks the values stored.
 */
package app.makeup;

public class MakeupState
{
    public String browName;
    public int contourColor;
    public int contourAlpha;
    public String contourName;
    public int lipIndex;
    public String lipName;
    public int lipColor;
    public int lipAlpha;
    public int blushColor;
    public int blushAlpha;
    public String blushName;
    public int lashColor;
    public int lashAlpha;
    public String foundationName;
    public int foundationColor;
    public int foundationAlpha;
    public String eyeshadowName;
    public int eyeshadowColor;
    public int eyeshadowAlpha;
    public String eyelinerName;
    public int eyelinerColor;
    public int eyelinerAlpha;
    public int browColor;
    public int browAlpha;
    public int highlightAlpha;
    public String highlightName;
    public int hairColor;
    public int hairAlpha;
    public int highlightColor;
    // The look applied by EditorCanvas.applyLook; names start as "none" and numbers as 0.
    public int smootherId, styleValue, lipColorIndex, whitening, blushIndex;
    public String styleName = "none";
    public String eyebrowName = "none";
    public int eyebrowIndex, eyebrowColor, eyebrowAlpha, eyebrowDepth;
    public String eyelineName = "none";
    public int eyelineIndex, eyelineAlpha;
    public String eyelidName = "none";
    public int eyelidIndex, eyelidAlpha;
    public String eyelashName = "none";
    public int eyelashIndex, eyelashAlpha, eyeshadowIndex;
    public String eyeContactName = "none";
    public int eyeContactIndex, eyeContactAlpha;

    /**
     * Fields with declared initializers, such as styleName and eyelashName, are set before this
     * body runs; the explicit zeros here match Java's defaults for int.
     */
    public MakeupState() {
        this.browName = "none";
        this.browColor = 0;
        this.browAlpha = 0;
        this.eyeshadowName = "none";
        this.eyeshadowColor = 0;
        this.eyeshadowAlpha = 0;
        this.eyelinerName = "none";
        this.eyelinerColor = 0;
        this.eyelinerAlpha = 0;
        this.lipIndex = 0;
        this.lipName = "none";
        this.lipColor = 0;
        this.lipAlpha = 0;
        this.blushColor = 0;
        this.blushAlpha = 0;
        this.blushName = "none";
        this.lashColor = 0;
        this.lashAlpha = 0;
        this.foundationName = "none";
        this.foundationColor = 0;
        this.foundationAlpha = 0;
        this.contourColor = 0;
        this.contourAlpha = 0;
        this.contourName = "none";
        this.highlightColor = 0;
        this.highlightAlpha = 0;
        this.highlightName = "none";
        this.hairColor = 0;
        this.hairAlpha = 0;
    }

    /**
     * Resets the names and alphas for lips, blush, contour, highlight, foundation and eyeliner,
     * and sets lipIndex to -1, so a reset state differs from a new one there. Brow and eyeshadow
     * values, lash and hair colors, every color except lipColor and blushColor, and all fields
     * from smootherId on are kept.
     */
    public void reset() {
        this.lipIndex = -1;
        this.lipName = "none";
        this.lipColor = 0;
        this.contourName = "none";
        this.highlightAlpha = 0;
        this.highlightName = "none";
        this.hairAlpha = 0;
        this.foundationName = "none";
        this.foundationAlpha = 0;
        this.contourAlpha = 0;
        this.eyelinerName = "none";
        this.eyelinerAlpha = 0;
        this.lipAlpha = 0;
        this.blushColor = 0;
        this.blushAlpha = 0;
        this.blushName = "none";
        this.lashAlpha = 0;
    }
}
