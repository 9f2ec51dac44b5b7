/*
 * Drives a phone game's screens as one full-screen canvas. An integer state picks what paint draws
 * and how key and pointer input is handled: a language list, a logo and splash that advance on
 * timers, a five-row main menu, scrolling text pages, a volume screen, a best-score screen, a
 * level picker and the game itself. The constructor finds which language files exist, loads 21 UI
 * strings and starts a thread running run(), which advances the timed screens and keeps requesting
 * repaints. keyPressed and pointerPressed change the state and the pause flags, and a main-menu
 * row number doubles as the next state. Game drawing, game input, timers, sound setup and score
 * storage are left to a subclass through the abstract methods.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Runnable because the constructor starts a thread on this object; that thread runs run() until
 * exitGame clears running.
 */
public abstract class GameMenuCanvas extends GameCanvas implements Runnable {

    /**
     * Row pitch used when hit-testing taps on the language list. It must match menuRowHeight,
     * which sets the drawn row pitch, or taps land on the wrong language.
     */
    private int langRowSpacing = 25;

    /**
     * Screen size captured once in the constructor, after full-screen mode is set. Text wrapping
     * and its vertical limits use these values rather than the live getWidth and getHeight.
     */
    private int screenWidth;
    private int screenHeight;
    boolean newBestScore;
    int bestScoreTicks;
    /**
     * Their sizes define the bottom-corner tap regions in pointerPressed, which reads them on
     * every press. toggleSprite shows frame 0 while play runs and frame 1 while paused.
     */
    Sprite toggleSprite, menuSprite;
    Image pauseImage, cornerImage, playPauseImage, retryImage, leftImage,
            rightImage;
    /**
     * Localized UI text shared by all instances. loadStrings overwrites entries 0 to 20 in place,
     * so a load that fails partway keeps the earlier language's text in the remaining entries.
     */
    protected static final String strings[] = new String[21];
    /**
     * Language resources in the same order as the display names in drawLanguageMenu, so one index
     * picks both the file and the name.
     */
    private static String[] languageFiles = { "/lan/lang.en",
            "/lan/lang.de", "/lan/lang.es", "/lan/lang.pt", "/lan/lang.fr",
            "/lan/lang.it" };

    /**
     * Indices into languageFiles of the files that exist, packed to the front in file order; slots
     * from languageCount onward stay -1. Example: if only the German and French files exist, this
     * becomes {1, 4, -1, -1, -1, -1} and languageCount is 2.
     */
    private int[] availableLanguages = { -1, -1, -1, -1, -1, -1 };
    private int languageCount = 0;
    Graphics graphics;
    /**
     * Screen code: 0 game, 1 and 3 scrolling text pages, 2 volume, 4 exit, 5 best score, 6 resume,
     * 8 logo, 9 main menu, 10 splash, 11 language list, 12 level picker. It is volatile because
     * the run thread reads and writes it alongside the UI event thread.
     */
    public volatile int state;
   Player musicPlayer = null, soundPlayer = null;
    public Vector items;
    public GameData data;
    Timer timer;
    TimerTask timerTask;

    private Image volOffImage;
    private Image volOnImage;
    /**
     * level is the level the game starts at; exitGame raises maxLevel to it.
     */
    int bestScore, level;
    /**
     * Level shown in the level picker, cycled through 1 to 12. It starts at 0 until first moved.
     */
    private int levelSelection;
    /**
     * Highest level the picker will start; it is raised only in exitGame.
     */
    private int maxLevel = 1;

    /**
     * Highlighted main-menu row. Choosing a row makes its number the new state, so rows 0 to 4
     * lead to the game, a text page, volume, the other text page and exit.
     */
    int menuIndex;
    /**
     * Top y and pitch of menu rows, shared by drawing and by tap hit-testing. paint and
     * pointerPressed both reset menuTop to 150 before the main menu uses it.
     */
    private int menuTop = 140, menuRowHeight = 25;
    /**
     * The run loop redraws the game whenever pendingRedraw is positive, then zeroes it.
     * volumeLevel runs 0 to 5 and is scaled by 20 into the VolumeControl range of 0 to 100.
     */
    volatile int pendingRedraw, volumeLevel = 5;
    /**
     * Number of main-menu rows. It is set when the menu is painted and used to wrap the highlight.
     */
    private int menuCount = 0, pressCount;
    /**
     * Becomes false once volume reaches 0. updateMusic and updateEffects then stop their players
     * instead of starting them.
     */
    private boolean soundOn = true;
    /**
     * paused means the pause overlay and toggle frame 1 are shown. suspended stops the run loop's
     * game redraw and the forwarding of key releases and repeats. Both are volatile because the
     * run thread reads them.
     */
    volatile boolean paused, suspended;
    /**
     * exitPrompt makes paint show the exit dialog over the game and limits keys to star (resume)
     * and pound (exit). gameOver disables pausing and changes what taps do.
     */
    boolean exitPrompt, gameOver;
    /**
     * Loop flag for run(); exitGame clears it so the thread ends.
     */
    private boolean running = true;
    /**
     * Bold medium system font for menu labels, the score and prompts. titleFont, bold small, is
     * used for wrapped page text and the language title.
     */
    public Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * Volume controls paired with musicPlayer and soundPlayer; the volume keys set them to
     * volumeLevel × 20.
     */
    VolumeControl musicVolume, sfxVolume;
    /**
     * Reset to 0 when sound stops, on screen changes and on resume; the main-menu paint moves it
     * from 0 to 1.
     */
    int drawStage;
    /**
     * Row in the language list, counted over the found languages rather than over languageFiles.
     */
    private int languageIndex;

    /**
     * Results of the last drawWrappedText call: the lines, their count, and how many fit between
     * the start y and 50 px above the bottom. scrollOffset counts lines scrolled past, and the key
     * handlers keep it within 0 to lineCount - visibleLines.
     */
    private String[] wrappedLines;
    private int lineCount;
    private int scrollOffset;
    private int visibleLines;

    /**
     * Sets up the canvas in a fixed order: strings are loaded before anything is painted, and the
     * worker thread starts last, after images, score and sounds are set. Passing false to
     * GameCanvas keeps key events delivered to keyPressed.
     */
    public GameMenuCanvas() {
        super(false);
        this.data = new GameData();
        setFullScreenMode(true);
        graphics = getGraphics();
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        // Languages are probed before the first screen is chosen; with a single language the list
        // is skipped and the logo shows first.
        detectLanguages();
        if (languageCount == 1) {
            state = 8;
        } else {
            state = 11;
        }
        level = 1;
        try {
            volOffImage = Image.createImage("/vol0.png");
            volOnImage = Image.createImage("/vol1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the subclass's score load is ignored so construction continues.
        try {
            this.loadBestScore();
        } catch (Exception exception) {
        }
        initSounds();
        menuIndex = 0;
        // Started last; run() then owns the timed changes from logo to splash to menu.
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Reads exactly 21 strings in DataInputStream.readUTF format, each a two-byte length followed
     * by modified UTF-8 bytes. Any failure, including a missing resource, is swallowed and leaves
     * the remaining entries as they were.
     */
    private void loadStrings(String filename) {
        try {
            InputStream inputStream = getClass().getResourceAsStream(filename);
            DataInputStream dis = new DataInputStream(inputStream);
            for (int i = 0; i < 21; ++i) {
                System.out.println("value........." + i);
                strings[i] = dis.readUTF();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Probes each resource by reading one byte. getResourceAsStream returns null for a missing
     * file, so the read throws and that language is skipped. The first found language becomes the
     * default, so at least one file must exist for availableLanguages[0] to be a valid index.
     */
    private void detectLanguages() {
        for (int i = 0; i < 6; i++) {
            try {
                InputStream inputStream = getClass().getResourceAsStream(
                        languageFiles[i]);
                inputStream.read();
                availableLanguages[languageCount] = i;
                System.out.println("wwwwwwwwwwwwwww" + i);
                languageCount++;
            } catch (Exception e) {
            }
        }
        loadStrings(languageFiles[availableLanguages[0]]);
    }

    /**
     * Draws only the found languages, row i naming availableLanguages[i]. Each box is half the
     * screen wide starting a quarter across, and rows start a fifth of the way down at
     * menuRowHeight pitch. The highlighted row is green and the others orange. The title is
     * strings[15] of whichever language is loaded, and keyPressed reloads it on every move.
     */
    private void drawLanguageMenu(Graphics g) {
        try {
            g.setColor(0x0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Names in languageFiles order, each written in its own language.
            String menuItems[] = { "English", "Deutsch", "Espa\u00f1ol",
                    "portugu\u00eas", "Fran\u00e7ais", "Italiano", };
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    Font.SIZE_MEDIUM);
            g.setColor(0xffffff);
            drawWrappedText(g, strings[15], titleFont, getWidth() / 2,
                    20, 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
            g.setFont(font);
            g.setColor(0xffffff);
            menuTop = (getWidth() / 2) + ((menuItems.length - 1) / 2)
                    * menuRowHeight;
            for (int i = 0; i < languageCount; i++) {
                if (i == languageIndex) {
                    g.setColor(50, 205, 50);
                } else {
                    g.setColor(255, 167, 0);
                }
                // Row top is height/5 + i × menuRowHeight; on a 320 px screen, row 2 starts at 64
                // + 50 = 114. Each box is 5 px shorter than the pitch, which leaves a gap between
                // rows.
                g.fillRect(getWidth() / 4, (getHeight() / 5)
                        + (i * menuRowHeight), getWidth() / 2,
                        menuRowHeight - 5);
                g.setColor(0, 0, 0);
                g.drawString(menuItems[availableLanguages[i]], getWidth() / 2, (getHeight() / 5)
                        + (i * menuRowHeight) - 1, Graphics.HCENTER
                        | Graphics.TOP);
            }
        } catch (Exception ex) {
        }
    }

    // Wraps the text at spaces; an '&' in the text forces a line break.
    private void drawWrappedText(Graphics g, String text, Font font, int x,
            int y, int offset, int color, int alignment) {
        // Wraps into screenWidth minus offset pixels and stores the result in wrappedLines,
        // lineCount and visibleLines, then draws the lines shifted up by scrollOffset. The text is
        // rewrapped on every call, so paint repeats this work each frame.
        int textWidth = screenWidth - offset;
        String t = text;
        Font f = font;
        int tLength = t.length();
        // Starting capacity allows three slots per full column width of text, with a minimum of 5.
        // For example, text 600 px wide in a 210 px column gives 600/210 × 3 = 6 slots. The array
        // doubles later if more lines are produced.
        int initialSize = f.stringWidth(t) / textWidth * 3;
        if (initialSize < 5) {
            initialSize = 5;
        }
        String[] array = new String[initialSize];
        int lineCount = 0;
        int prevBreakIndex = 0, breakIndex = 0, nearestBreak = 0;
        boolean breakNextLine = false;
        // Holds the next forced break, or the text length when there is none. Treating the end of
        // the text as a forced break is what flushes the last line. Tracing "a b" when it fits:
        // the first pass finds the space at 1 and emits nothing; the second finds no space, so
        // breakIndex becomes 3, reaches nextNewLine, and "a b" is emitted.
        int nextNewLine = t.indexOf('&');
        if (-1 == nextNewLine) {
            nextNewLine = tLength;
        }
        do {
            // Candidate break: the next space after the current one. The search starts one past
            // breakIndex, so index 0 is never a break on the first pass.
            breakIndex = t.indexOf(' ', breakIndex + 1);
            if (-1 == breakIndex) {
                breakIndex = tLength;
            } else {
                // nearestBreak marks the end of the word after the candidate, pulled back to an
                // earlier '&' when one remains. The width test therefore asks whether one more
                // word still fits on this line.
                nearestBreak = t.indexOf(' ', breakIndex + 1);
                if (-1 == nearestBreak) {
                    nearestBreak = tLength;
                }
                if (nextNewLine != tLength) {
                    int r = t.indexOf('&', breakIndex + 1);
                    if (r < nearestBreak) {
                        nearestBreak = r;
                    }
                }
            }
            // A '&' at or before the candidate wins: the line ends there, and the next '&' becomes
            // the next forced break.
            if (nextNewLine <= breakIndex) {
                breakNextLine = true;
                breakIndex = nextNewLine;
                nextNewLine = t.indexOf('&', nextNewLine + 1);
                if (-1 == nextNewLine) {
                    nextNewLine = tLength;
                }
            }
            // A line is emitted when a break is forced or the next word would overflow; otherwise
            // the current line keeps growing by one word.
            if (true == breakNextLine
                    || textWidth < f.substringWidth(t, prevBreakIndex,
                            nearestBreak - prevBreakIndex)) {
                breakNextLine = false;
                // If the run from prevBreakIndex to the candidate is already too wide, as with one
                // long word, it is cut one character at a time until it fits within the width
                // minus 10 px, then a hyphen is appended. The cut point is where the next line
                // starts: breakIndex steps back here and forward again below.
                if (textWidth < f.substringWidth(t, prevBreakIndex, breakIndex
                        - prevBreakIndex)) {
                    do {
                        breakIndex--;
                    } while (textWidth - 10 < f.substringWidth(t,
                            prevBreakIndex, breakIndex - prevBreakIndex));
                    array[lineCount++] = t.substring(prevBreakIndex,
                            breakIndex) + "-";
                    breakIndex--;
                } else {
                    array[lineCount++] = t
                            .substring(prevBreakIndex, breakIndex);
                }
                // Grows before the next write: once full, the array is copied into one twice the
                // size, so 5 slots become 10 when the fifth line is stored.
                if (lineCount >= initialSize) {
                    String[] array2 = new String[initialSize];
                    System.arraycopy(array, 0, array2, 0, initialSize);
                    array = new String[initialSize <<= 1];
                    System.arraycopy(array2, 0, array, 0, array2.length);
                }
                // Steps past the space or '&' that ended the line, so the next line starts on its
                // first character.
                breakIndex++;
                prevBreakIndex = breakIndex;
            }
        } while (breakIndex < tLength);
        // Trims to the lines actually produced.
        String[] final_array = new String[lineCount];
        System.arraycopy(array, 0, final_array, 0, lineCount);
        wrappedLines = final_array;
        this.lineCount = wrappedLines.length;
        // Number of lines that fit between y and 50 px above the bottom. For example, a 320 px
        // screen, y of 80 and a 14 px font give (320 - 80 - 50) / 14 = 13.
        visibleLines = (screenHeight - y - 50) / font.getHeight();
        // Scrolling moves the block up by whole line pitches (font height plus 1). With
        // scrollOffset 2 and a 14 px font, the first line sits 30 px above y and drawTextLines
        // skips it.
        int startY = y - scrollOffset * (font.getHeight() + 1);

        g.setFont(font);
        g.setColor(0xffffff);
        drawTextLines(g, y, screenHeight - 50, font, wrappedLines, x, startY,
                alignment);
    }

    /**
     * Draws each line one pitch (font height plus 1) below the previous one and returns the y
     * after the final line. Lines whose top falls outside the range from minY up to, but not
     * including, maxY are skipped. Skipped lines still advance y, which is how scrolled-off lines
     * are hidden.
     */
    private static int drawTextLines(Graphics g, int minY, int maxY, Font font,
            String[] lines, int x, int y, int alignment) {
        int lineHeight = font.getHeight() + 1;
        g.setFont(font);
        for (int i = 0; i < lines.length; i++) {
            if (minY <= y && y < maxY) {
                g.drawString(lines[i] + "", x, y, alignment);
            }
            y += lineHeight;
        }
        return y;
    }

    /**
     * Shows an up arrow with its bottom at y 50 while lines are scrolled off the top. A down arrow
     * appears at the screen bottom while scrollOffset is below lineCount - visibleLines, the same
     * limit the key handlers use. Images load on each call, and a load failure skips any arrow not
     * yet drawn.
     */
    private void drawScrollArrows(Graphics g, int upY, int index,
            int downY, int lineCount) {
        try {
            if (scrollOffset > 0) {
                g.drawImage(Image.createImage("/up.png"), (getWidth() / 2),
                        50, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (scrollOffset < lineCount - visibleLines) {
                g.drawImage(Image.createImage("/down.png"), (getWidth() / 2),
                        getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Applies soundOn to the music player: it stops the player when sound is off and otherwise
     * starts it. A null player makes the call do nothing, and media errors are logged.
     */
    public final void updateMusic() {
        try {
            if (soundOn == false) {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
                return;
            }
            if (musicPlayer == null) {
                return;
            }
            musicPlayer.start();
        } catch (MediaException ma) {
            ma.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same rule as updateMusic to the effects player.
     */
    public final void updateEffects() {
        try {
            if (soundOn == false) {
                if (soundPlayer != null) {
                    soundPlayer.stop();
                }
                return;
            }
            if (soundPlayer == null) {
                return;
            }
            soundPlayer.start();
        } catch (MediaException ma) {
            System.out.println("************2**************" + ma);
            ma.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops music if a player exists, and resets drawStage even when stopping fails.
     */
    public final void stopMusic() {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
        } catch (MediaException ma) {
            ma.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawStage = 0;
    }

    /**
     * Stops effects if a player exists, and resets drawStage even when stopping fails.
     */
    public final void stopEffects() {
        try {
            if (soundPlayer != null) {
                soundPlayer.stop();
            }
        } catch (MediaException ma) {
            ma.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawStage = 0;
    }

    /**
     * Called right after startNestTimer when play begins from the menu or the level picker, and
     * after a game-over restart tap.
     */
    public abstract void startGame();

    /**
     * Called once in the constructor, where its exceptions are swallowed.
     */
    public abstract void loadBestScore();

    /**
     * Called on every main-menu paint, on hide during a game, and before leaving the game or
     * exiting.
     */
    public abstract void saveBestScore();

    /**
     * Draws the screen for the current state. States 4 and 6 act instead of only drawing: 4 runs
     * exitGame and 6 resumes a suspended game. Images are loaded from resources at draw time.
     */
    public void paint(Graphics g) {
        switch (state) {
        case 8:
            // Logo centered on white; run() moves on to the splash after 2 s.
            int xKey = getWidth() / 2;
            int yKey = getHeight() / 2;
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            try {
                g.drawImage(Image.createImage("/logo.png"), xKey, yKey,
                        Graphics.VCENTER | Graphics.HCENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Splash drawn from the top-left; run() moves to the main menu after 3 s.
        case 10:
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            try {
                g.drawImage(Image.createImage("/splash final.png"), 0, 0, 0);
                g.setFont(regularFont);
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawStage = 0;
            break;
        case 0:
            // The game is drawn first, then at most one overlay: the pause overlay while paused,
            // otherwise the exit dialog when exitPrompt is set. When paused and exitPrompt are
            // both set, only the dialog shows.
            drawGame(g);
            if (paused && !exitPrompt && !gameOver) {
                drawPauseOverlay(g);
            } else if (exitPrompt == true) {
                try {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                            Font.SIZE_MEDIUM));
                    g.setColor(0xffffff);
                    g.drawImage(Image.createImage("/exitNow (2).png"),
                            (getWidth() / 2), (getHeight() / 2),
                            Graphics.VCENTER | Graphics.HCENTER);
                    // Prompt text strings[7] sits just above the center. strings[17] and
                    // strings[18] label the bottom-right and bottom-left corners, the same corners
                    // pointerPressed treats as exit and resume.
                    g.drawString("" + strings[7] + "", (getWidth() / 2),
                            (getHeight() / 2 - regularFont.getHeight() / 2),
                            Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0xffffff);
                    g.drawString("" + strings[17] + "", getWidth(),
                            getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                    g.drawString("" + strings[18] + "", 0, getHeight(),
                            Graphics.BOTTOM | Graphics.LEFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Scrolling page: strings[19] is wrapped 30 px narrower than the screen starting a quarter
        // down, with arrows for hidden lines and strings[1] as the title.
        case 1:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setFont(regularFont);
            g.setColor(0);
            try {
                g.drawImage(Image.createImage("/exitNow (2).png"),
                        (getWidth() / 2), (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(cornerImage, getWidth(), getHeight(),
                        (Graphics.BOTTOM | Graphics.RIGHT));
            } catch (Exception exception) {
            }
            drawWrappedText(g, strings[19], titleFont, (getWidth() / 2),
                    getHeight() / 4, 30, 0xffffff, Graphics.HCENTER
                            | Graphics.BASELINE);
            drawScrollArrows(g, (screenHeight - 100), scrollOffset
                    * visibleLines, scrollOffset * visibleLines
                    + visibleLines - 1, lineCount);
            g.setColor(0xffffff);
            g.drawString(strings[1], (screenWidth / 2), 20,
                    Graphics.TOP | Graphics.HCENTER);
            break;
        // Same layout as state 1, with strings[11] as the body and strings[5] as the title.
        case 3:
            try {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0);
                g.setFont(regularFont);
                g.setColor(0xffffff);
                g.drawImage(Image.createImage("/exitNow (2).png"),
                        (getWidth() / 2), (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(cornerImage, getWidth(), getHeight(),
                        (Graphics.BOTTOM | Graphics.RIGHT));
            } catch (Exception exception) {
            }
            g.drawString("" + strings[5] + "", screenWidth / 2, 15,
                    Graphics.HCENTER | Graphics.TOP);
            g.setFont(titleFont);
            drawWrappedText(g, strings[11], titleFont, (getWidth() / 2),
                    getHeight() / 4, 30, 0xffffff, Graphics.HCENTER
                            | Graphics.BASELINE);
            drawScrollArrows(g, (screenHeight - 100), scrollOffset
                    * visibleLines, scrollOffset * visibleLines
                    + visibleLines - 1, lineCount);
            break;
        // Volume screen: the off image is drawn whole, then a clip 16 px wide per volume step
        // reveals the on image over it. For example, volumeLevel 3 shows a 48 px filled bar
        // starting a fifth of the off image's width left of center.
        case 2:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            try {
                g.setColor(0xffffff);
                g.setFont(regularFont);
                g.setColor(0xffffff);
                g.drawImage(Image.createImage("/exitNow (2).png"),
                        (getWidth() / 2), (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(cornerImage, getWidth(), getHeight(),
                        (Graphics.BOTTOM | Graphics.RIGHT));
                g.drawImage(rightImage, (getWidth()),
                        (getHeight() / 2), (Graphics.TOP | Graphics.RIGHT));
                g.drawImage(leftImage, (0), (getHeight() / 2),
                        (Graphics.TOP | Graphics.LEFT));
                g.drawString("" + strings[4] + "", screenWidth / 2, 20,
                        Graphics.HCENTER | Graphics.TOP);
                g.drawImage(Image.createImage("/vol.png"),
                        (getWidth() / 2) - volOffImage.getWidth() / 2,
                        (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(volOffImage, (getWidth() / 2) + volOffImage.getWidth()
                        / 3, (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                g.setClip((getWidth() / 2) - (volOffImage.getWidth() / 5),
                        (getHeight() / 2) - 25, 16 * volumeLevel, 55);
                g.drawImage(volOnImage, (getWidth() / 2) + volOffImage.getWidth()
                        / 3, (getHeight() / 2),
                        Graphics.VCENTER | Graphics.HCENTER);
                // Requests another frame right away, so this screen keeps repainting while it is
                // shown.
                repaint();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Reached when the fifth menu row is chosen, because the row number becomes the state.
        case 4:
            exitGame();
            break;
        case 5:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            g.setFont(regularFont);
            try {
                g.drawImage(Image.createImage("/menu.png"), (getWidth() / 2),
                        (getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
            } catch (Exception exception) {
            }
            g.drawString("" + strings[3] + "", screenWidth / 2, 20,
                    Graphics.HCENTER | Graphics.TOP);
            // Clamps so a negative stored score shows as 0.
            if (bestScore < 0) {
                bestScore = 0;
            }
            g.setFont(regularFont);
            g.setColor(0xff0000);
            g.drawString(bestScore + "", screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.TOP);
            break;
        // Main menu: five rows from strings 0, 1, 4, 5 and 6, starting at menuTop 150 with a 25 px
        // pitch. Each row is a 126 px bar with its label centered a quarter across. The selected
        // row is redrawn orange with white text. menuCount is set from this list, so key wrapping
        // follows whatever the list holds.
        case 9:
            try {
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                String menuItems[] = { strings[0], strings[1], strings[4],
                        strings[5], strings[6] };
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(Image.createImage("/menuScreen.png"),
                        ((getWidth() / 2)), (0), Graphics.TOP | Graphics.HCENTER);
                menuCount = menuItems.length;
                System.out.println("....mlength" + menuCount);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                        Font.SIZE_SMALL));
                menuTop = 150;
                menuRowHeight = 25;
                // Saves the best score on every menu frame, and run() repaints this state
                // continuously.
                saveBestScore();
                for (int i = 0; i < menuItems.length; i++) {
                    g.setColor(0xd4d4ff);
                    g.fillRect(0, menuTop + (i * menuRowHeight), 126, 20);
                    g.setColor(0, 0, 0);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                            Font.SIZE_SMALL));
                    g.drawString(menuItems[i], (getWidth() / 4), menuTop
                            + (i * menuRowHeight) + 1, Graphics.TOP
                            | Graphics.HCENTER);
                }
                g.setColor(255, 167, 0);
                g.fillRect(0, menuTop + (menuIndex * menuRowHeight), 126, 20);
                g.setColor(0xffffff);
                g.drawString(menuItems[menuIndex], (getWidth() / 4), menuTop
                        + (menuIndex * menuRowHeight) + 1, Graphics.TOP
                        | Graphics.HCENTER);
                System.out.println("....menucount" + menuIndex);
                try {
                    g.drawImage(Image.createImage("/score.png"), (10),
                            (getHeight() - 10), (Graphics.BOTTOM | Graphics.LEFT));
                    g.setFont(regularFont);
                    // Best score beside the score icon in the bottom-left corner.
                    g.drawString(" : " + bestScore, (35), (getHeight() - 14),
                            (Graphics.BOTTOM | Graphics.LEFT));
                } catch (Exception exception) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (drawStage == 0) {
                drawStage = 1;
            }

            break;
        case 6:
            // Resumes a suspended game: clears the prompt and pause flags, restarts the timer and
            // returns to state 0. When suspended is false it does nothing.
            if (suspended) {
                drawStage = 0;
                exitPrompt = false;
                paused = false;
                suspended = false;
                startNestTimer();
                state = 0;
            }
            break;
        case 11:
            drawLanguageMenu(g);
            break;
        }
    }

    /**
     * Called whenever play starts or resumes; it is paired with stopNestTimer on pause, hide and
     * leaving the game.
     */
    abstract void startNestTimer();

    /**
     * Draws pauseImage over the canvas from the top-left, the paused text strings[8] in red at the
     * center, and cornerImage at the bottom-right.
     */
    public void drawPauseOverlay(Graphics g) {
        g.drawImage(pauseImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);
        g.setFont(regularFont);
        g.drawString("" + strings[8] + "", getWidth() / 2, getHeight() / 2,
                Graphics.BASELINE | Graphics.HCENTER);
        g.drawImage(cornerImage, getWidth(), getHeight(),
                (Graphics.BOTTOM | Graphics.RIGHT));
    }

    /**
     * Called once in the constructor before the thread starts. The volume keys use musicVolume and
     * sfxVolume whenever the matching player is non-null.
     */
    abstract void initSounds();

    abstract void stopNestTimer();

    /**
     * Called from paint in state 0, and from the run loop when pendingRedraw is positive; the run
     * loop then flushes the off-screen buffer itself.
     */
    abstract void drawGame(Graphics graphics);

    /**
     * Shuts down in order: stops music, records the reached level in maxLevel, stops the timer and
     * ends the run loop, then calls exitMidlet. If stopNestTimer throws, the error is logged and
     * running stays set, but exitMidlet still runs.
     */
    private void exitGame() {
        stopMusic();
        if (maxLevel < level) {
            maxLevel = level;
        }
        try {
            stopNestTimer();
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        exitMidlet();
    }

    abstract void exitMidlet();

    /**
     * The platform calls this when the canvas leaves the screen. During a game it suspends play
     * behind the exit prompt, saves the score and stops effects and the timer; on return, star
     * resumes and pound exits. On the main menu it stops music.
     */
    public void hideNotify() {
        try {
            if (state == 0) {
                System.out.println("hidenotify");
                suspended = true;
                exitPrompt = true;
                saveBestScore();
                stopEffects();
                stopNestTimer();
            }
            if (state == 9) {
                stopMusic();
            }
            drawStage = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles keys in layers: first the language list, then the exit prompt, which takes only star
     * and pound. When no prompt is up, game-wide star and pound come next, then the per-state
     * switch. Each layer sees the state as earlier layers left it, so a key that changes state can
     * also be handled by the new state's case.
     */
    public void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        try {
            if (state == 11) {
                if ((gameAction) == Canvas.DOWN || keyCode == KEY_NUM8) {
                    System.out.println("count:::" + languageIndex);
                    // Down wraps from the last found language to the first; with 3 languages,
                    // index 2 is greater than 3 - 2 and goes to 0. Strings reload on each move so
                    // the title appears in the highlighted language.
                    if (languageIndex > languageCount - 2) {
                        this.languageIndex = 0;
                    } else {
                        languageIndex++;
                    }
                    loadStrings(languageFiles[availableLanguages[languageIndex]]);
                }
                if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                    languageIndex--;
                    if (languageIndex < 0) {
                        languageIndex = languageCount - 1;
                    }
                    loadStrings(languageFiles[availableLanguages[languageIndex]]);
                }
                if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5) {
                    loadStrings(languageFiles[availableLanguages[languageIndex]]);

                    // The chosen language leads to the logo, and run() continues through the
                    // splash to the menu.
                    state = 8;
                }
                repaint();
            }
            if (exitPrompt == true) {
                // Star resumes only a game suspended behind the prompt. Pound exits from any state
                // while the prompt is up, after saving the score.
                if (state == 0
                        && keyCode == KEY_STAR && suspended == true) {

                    startNestTimer();
                    drawStage = 0;
                    suspended = false;
                    paused = false;
                    exitPrompt = false;
                } else if (keyCode == KEY_POUND) {
                    System.out.println(".....state hide bool...");
                    saveBestScore();
                    exitGame();
                }
            } else {
                // Star pauses a running game: the flags are set, the toggle sprite shows frame 1,
                // and effects and the timer stop. The star key still reaches handleKey through the
                // switch below.
                if ((!suspended && paused == false
                        && state == 0 && keyCode == KEY_STAR)
                        && gameOver == false) {
                    System.out.println("hidepause");
                    paused = true;
                    suspended = true;
                    toggleSprite.setFrame(1);
                    stopEffects();
                    stopNestTimer();
                } else if (paused && keyCode == KEY_STAR
                        && state == 0
                        && gameOver == false) {
                    startNestTimer();
                    paused = false;
                    suspended = false;
                    toggleSprite.setFrame(0);
                    drawStage = 0;
                } else if (keyCode == KEY_POUND
                        && state == 0) {
                    try {
                        System.out.println(".....state hide bool1...");
                        if (state == 0) {
                            stopNestTimer();
                            stopEffects();
                            saveBestScore();
                        }
                        drawStage = 0;
                        state = 9;
                    } catch (Exception E) {
                    }
                }
                switch (state) {
                case 0:
                    handleKey(keyCode);
                    break;
                case 1:
                    // Fire, 5 or pound return to the menu. Up and down scroll one line within 0 to
                    // lineCount - visibleLines; 20 lines with 13 visible allow offsets 0 to 7.
                    if ((gameAction == Canvas.FIRE || keyCode == KEY_NUM5 || keyCode == KEY_POUND)) {
                        System.out.println(".....state help...");
                        state = 9;
                        drawStage = 0;
                        repaint();
                    }
                    if (gameAction == Canvas.UP
                            && visibleLines * scrollOffset > 0) {
                        scrollOffset--;
                    } else if (gameAction == Canvas.DOWN
                            && scrollOffset < lineCount - visibleLines) {
                        scrollOffset++;
                    }
                    repaint();
                    break;
                case 3:
                    if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5
                            || keyCode == KEY_POUND) {
                        System.out.println(".....state about...");
                        state = 9;
                        drawStage = 0;
                        repaint();
                    }
                    // Same as state 1, except the 2 and 8 keys also scroll.
                    if ((gameAction == Canvas.UP || keyCode == KEY_NUM2)
                            && visibleLines * scrollOffset > 0) {
                        scrollOffset--;
                    } else if (gameAction == Canvas.DOWN
                            || keyCode == KEY_NUM8) {
                        if (scrollOffset < lineCount - visibleLines) {
                            scrollOffset++;
                        }
                    }
                    repaint();
                    break;
                case 2:
                    if (gameAction == Canvas.FIRE || keyCode == KEY_POUND) {
                        System.out.println(".....state sound...");
                        state = 9;
                        drawStage = 0;
                        repaint();
                    }
                    // Left lowers the volume one step, down to 0, and sets both controls to step ×
                    // 20, so step 3 gives 60; reaching 0 turns sound off. Right raises it up to 5
                    // and turns sound back on. A control is set only when its player exists.
                    if ((gameAction == Canvas.LEFT || keyCode == KEY_NUM4)) {
                        if (volumeLevel > 0) {
                            volumeLevel--;
                            if (musicPlayer != null) {
                                musicVolume.setLevel(volumeLevel * 20);
                            }
                            if (soundPlayer != null) {
                                sfxVolume.setLevel(volumeLevel * 20);
                            }
                        }
                        if (volumeLevel == 0) {
                            soundOn = false;
                        }
                        state = 2;
                        drawStage = 0;
                        repaint();

                    } else if ((gameAction == Canvas.RIGHT || keyCode == KEY_NUM6)) {
                        if (volumeLevel < 5) {
                            soundOn = true;
                            volumeLevel++;
                            if (musicPlayer != null) {
                                musicVolume.setLevel(volumeLevel * 20);
                            }
                            if (soundPlayer != null) {
                                sfxVolume.setLevel(volumeLevel * 20);
                            }
                        }
                        state = 2;
                        repaint();
                    }
                    break;
                case 9:
                    if ((gameAction) == Canvas.DOWN || keyCode == KEY_NUM8) {
                        // Down wraps from the last row to the first and up from the first to the
                        // last, using menuCount from the latest menu paint.
                        if (menuIndex > menuCount - 2) {
                            menuIndex = 0;
                        } else {
                            menuIndex++;
                        }
                        repaint();
                    }
                    if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                        menuIndex--;
                        if (menuIndex < 0) {
                            menuIndex = menuCount - 1;
                        }
                        repaint();
                    }
                    if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5) {
                        scrollOffset = 0;
                        // The row number becomes the state. Row 0 also clears suspension, starts
                        // the timer and calls startGame. scrollOffset is cleared so text pages
                        // open at the top.
                        state = menuIndex;
                        stopMusic();
                        if (state == 0) {
                            if (suspended) {
                                suspended = false;
                            }
                            startNestTimer();
                            startGame();
                            drawStage = 0;
                            state = 0;
                        }
                        repaint();
                    }
                    repaint();
                    break;
                case 12:
                    if (keyCode == KEY_POUND) {
                        System.out.println(".....state level...");
                        state = 9;
                        drawStage = 0;
                        repaint();
                    }
                    if ((gameAction == Canvas.RIGHT || keyCode == KEY_NUM6)) {
                        // Right and left cycle levelSelection through 1 to 12 with wraparound;
                        // left from the initial 0 lands on 12. Fire starts a game only at or below
                        // maxLevel.
                        if (levelSelection < 12) {
                            levelSelection++;
                        } else {
                            levelSelection = 1;
                        }
                    } else if (gameAction == Canvas.LEFT || keyCode == KEY_NUM4) {
                        if (levelSelection > 1) {
                            levelSelection--;
                        } else {
                            levelSelection = 12;
                        }
                    }
                    if ((gameAction == Canvas.FIRE || keyCode == KEY_NUM5)
                            && levelSelection <= maxLevel) {
                        level = levelSelection;
                        if (suspended) {
                            suspended = false;
                        }
                        startNestTimer();
                        startGame();
                        System.out.println("inside init method");
                        drawStage = 0;
                        state = 0;
                    }
                    repaint();
                    break;
                case 5:
                    if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5
                            || keyCode == KEY_POUND) {
                        System.out.println(".....state hscore...");
                        state = 9;
                        drawStage = 0;
                        repaint();
                    }
                    break;
                }
            }
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps taps onto the same actions as keys. In the game, the two bottom corners act as buttons:
     * bottom-left, up to the toggle sprite's width plus 10, pauses or resumes; bottom-right, past
     * six menu-sprite widths, leaves the game or exits. Both lie below eight sprite heights plus
     * height/22; 30 px sprites on a 320 px screen give 240 + 14 = 254.
     */
    protected void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        int xKey = getWidth() / 4;
        int yKey = getHeight() / 5;
        Graphics g = getGraphics();
        if (state == 11) {
            boolean isSelected = false;
            // Hit-tests language rows at the drawn pitch: row i lies strictly between height/5 +
            // 25i and the next row's top, except that row 0 ends at height/4. A tap takes effect
            // only on rows that list a found language.
            if (x > (xKey) && x < getWidth() / 1.5 + 20) {
                System.out.println(" Yvalue.0.." + y);
                if (y > yKey && y < (getHeight() / 4)) {
                    isSelected = true;
                    languageIndex = 0;
                } else if (y > (yKey + (langRowSpacing))
                        && y < (yKey + (langRowSpacing * 2))) {
                    languageIndex = 1;
                    isSelected = true;
                } else if (y > (yKey + (langRowSpacing * 2))
                        && y < (yKey + (langRowSpacing * 3))) {
                    languageIndex = 2;
                    isSelected = true;
                } else if (y > (yKey + (langRowSpacing * 3))
                        && y < (yKey + (langRowSpacing * 4))) {
                    languageIndex = 3;
                    isSelected = true;
                } else if (y > (yKey + (langRowSpacing * 4))
                        && y < (yKey + (langRowSpacing * 5))) {
                    languageIndex = 4;
                    isSelected = true;
                } else if (y > (yKey + (langRowSpacing * 5))
                        && y < (yKey + (langRowSpacing * 6))) {
                    languageIndex = 5;
                    isSelected = true;
                }
                if (languageIndex >= 0 && languageIndex < languageCount
                        && isSelected) {
                    loadStrings(languageFiles[availableLanguages[languageIndex]]);
                    state = 8;
                    repaint();
                }
            }
        }
        // With the exit prompt up: bottom-left while paused clears the prompt but stays paused and
        // leaves the timer stopped; bottom-left otherwise resumes play. Bottom-left after game
        // over restarts the timer and clears the prompt, and bottom-right exits.
        if (exitPrompt) {
            if (state == 0
                    && (x > 0 && x <= (toggleSprite.getWidth() + 10))
                    && (y > ((toggleSprite.getHeight() * 8)
                            + (getHeight() / 22)) && y < getHeight())
                    && (suspended && !gameOver) && paused) {
                System.out.println(" Xvalue..." + x);
                System.out.println(" Yvalue..." + y);
                suspended = false;
                paused = true;
                exitPrompt = false;
                toggleSprite.setFrame(0);
            } else if (state == 0
                    && (x > 0 && x <= (toggleSprite.getWidth() + 10))
                    && (y > ((toggleSprite.getHeight() * 8)
                            + (getHeight() / 22)) && y < getHeight())
                    && (suspended && !gameOver)) {
                System.out.println(" Xvalue..." + x);
                System.out.println(" Yvalue..." + y);

                startNestTimer();
                suspended = false;
                paused = false;
                exitPrompt = false;
                toggleSprite.setFrame(0);
            } else if (state == 0
                    && (x > 0 && x <= (toggleSprite.getWidth() + 10))
                    && (y > ((toggleSprite.getHeight() * 8)
                            + (getHeight() / 22)) && y < getHeight())
                    && (suspended && !paused && gameOver)) {
                System.out.println(" Xvalue..." + x);
                System.out.println(" Yvalue..." + y);

                startNestTimer();
                suspended = false;
                gameOver = true;
                exitPrompt = false;
            } else if (x > ((toggleSprite.getWidth() * 6) + 4)
                    && x < getWidth()
                    && y > ((menuSprite.getHeight() * 8) + (getHeight() / 22))
                    && y < getHeight()) {
                exitGame();
            }
        } else if ((x > 0 && x <= (toggleSprite.getWidth() + 10))
                && (y > ((toggleSprite.getHeight() * 8)
                        + (getHeight() / 22)) && y < getHeight()) && !exitPrompt
                && !gameOver) {
            // Outside the prompt, bottom-left toggles pause only while the toggle sprite is
            // visible. Pausing draws the overlay straight onto the off-screen buffer and then
            // requests a repaint.
            if (!suspended && toggleSprite.isVisible()) {
                drawPauseOverlay(g);
                toggleSprite.setFrame(1);
                suspended = true;
                paused = true;

                repaint();
            } else if (toggleSprite.isVisible()) {
                toggleSprite.setFrame(0);
                paused = false;
                suspended = false;
                startNestTimer();
            }
        } else if ((x > (menuSprite.getWidth() * 6) + 2)
                && x < getWidth()
                && y > ((menuSprite.getHeight() * 8) + (getHeight() / 22))
                && y < getHeight() && state == 0 && !exitPrompt && !gameOver) {
            // Bottom-right in a running game saves the score, clears pause, stops the timer and
            // returns to the main menu.
            saveBestScore();
            suspended = false;
            paused = false;
            stopNestTimer();
            pressCount = 0;
            state = 9;
            toggleSprite.setFrame(0);
            repaint();
        }
        // Main-menu row hit-testing below depends on this value matching the drawn menuTop.
        menuTop = 150;
        switch (state) {
        case 0:
            boolean isPaused = false;
            boolean isExit = false;

            // Any tap inside the screen that misses both corner buttons acts as the 5 key for the
            // game. After game over, bottom-right opens the menu, and a tap with x under 50 and y
            // over 258 presses 5 and calls startGame.
            if (!gameOver
                    && (x > 0 && x < getWidth() && y > 0 && y < getHeight())) {
                if ((x > 0 && x <= (toggleSprite.getWidth() + 5))
                        && (y > ((toggleSprite.getHeight() * 8)
                                + (getHeight() / 22)) && y < getHeight())) {
                    isPaused = true;
                }
                if ((x > menuSprite.getWidth() * 6)
                        && x < getWidth()
                        && y > ((menuSprite.getHeight() * 8) + (getHeight() / 22))
                        && y < getHeight()) {
                    isPaused = true;
                }
                if (isPaused == false) {
                    handleKey(KEY_NUM5);
                }
            }

            if (gameOver
                    && (x > 0 && x < getWidth() && y > 0 && y < getHeight())) {
                if ((x) > (menuSprite.getWidth() * 6) + 2
                        && x < getWidth()
                        && y > ((menuSprite.getHeight() * 8) + (getHeight() / 22))
                        && y < getHeight()) {
                    System.out.println("X::" + x + "Y::" + y);
                    isExit = true;
                    state = 9;
                }
                if (isExit == false && (x > 0 && x < 50)
                        && y > (258) && y < getHeight()) {
                    handleKey(KEY_NUM5);
                    startGame();
                }
            }
            break;
        case 1:
            // A tap at least five menu-sprite widths plus 4 across and seven heights less a
            // quarter down returns to the menu.
            if ((x) >= (5 * menuSprite.getWidth() + 4)
                    && (y) >= (7 * menuSprite.getHeight() - menuSprite
                            .getHeight() / 4)) {
                state = 9;
                repaint();
                break;
            }
            break;
        case 3:
            if ((x) >= (5 * cornerImage.getWidth() + 2)
                    && (y) >= (7 * toggleSprite.getHeight() - menuSprite
                            .getHeight() / 4)) {
                scrollOffset = 0;
                state = 9;
                repaint();
            }

            // A tap in the top third scrolls up, and one in a band centered on the bottom third
            // scrolls down. Both replay keyPressed with 2 or 8 so the scroll limits there still
            // apply.
            if ((x >= 0 && x <= 240) && (y <= getHeight() / 3)) {
                keyPressed(KEY_NUM2);
            }
            if ((x >= (getWidth() / 2 - 3 * rightImage.getWidth()))
                    && (x <= (getWidth() / 2 + 3 * rightImage.getWidth()))
                    && (y) >= (2 * getHeight() / 3)) {
                System.out.println("X::;;;;;;" + x + "Y::;;;;;;;;" + y);
                keyPressed(KEY_NUM8);
            }
            repaint();
            break;
        case 2:
            if ((x) >= (5 * cornerImage.getWidth() + 2)
                    && (y) >= (7 * toggleSprite.getHeight() - menuSprite
                            .getHeight() / 4)) {
                state = 9;
                repaint();
            } else {
                // Volume arrows: taps near the right edge, in the band from height/4 plus four to
                // five arrow heights, press 6 (louder). Taps within an arrow width plus 10 of the
                // left edge press 4 (quieter). Both go through keyPressed.
                if ((x) >= (getWidth() / 2 + 3 * rightImage.getWidth()
                        - (getWidth() / 32) - 10)
                        && (y) >= ((getHeight() / 4) + (rightImage.getHeight() << 2)
                                - 4)
                        && y <= ((getHeight() / 4) + 5 * rightImage.getHeight())) {
                    keyPressed(KEY_NUM6);

                } else if ((x) <= (rightImage.getWidth() + 10)
                        && (y) >= ((getHeight() / 4) + (rightImage.getHeight() << 2))
                        && y <= ((getHeight() / 4) + 5 * rightImage.getHeight())) {
                    System.out.println("---x" + x + " --y" + y);
                    keyPressed(KEY_NUM4);
                }
            }
            break;
        case 9:
            boolean canPress = false;

            // Rows are 25 px apart from menuTop and 126 px wide, like the drawn bars; y 210 falls
            // in 200 to 224, which is row 2. Rows 1 to 4 become the state directly, so row 4 exits
            // on the next paint. Row 0 starts the game the same way the fire key does.
            if ((x > 1 && x < (127)) && y >= menuTop
                    && y < (menuTop + menuRowHeight)) {
                menuIndex = 0;
                canPress = true;
            } else if ((x > 1 && x < (127))
                    && (y >= menuTop + menuRowHeight)
                    && y < (menuTop + menuRowHeight * 2)) {
                menuIndex = 1;
                canPress = true;
            } else if ((x > 1 && x < (127))
                    && (y >= menuTop + menuRowHeight * 2)
                    && y < (menuTop + menuRowHeight * 3)) {
                menuIndex = 2;
                canPress = true;
            } else if ((x > 1 && x < (127))
                    && (y >= menuTop + menuRowHeight * 3)
                    && y < (menuTop + menuRowHeight * 4)) {
                menuIndex = 3;
                canPress = true;
            } else if ((x > 1 && x < (127))
                    && (y >= menuTop + menuRowHeight * 4)
                    && y < (menuTop + menuRowHeight * 5)) {
                menuIndex = 4;
                canPress = true;
            }
            if (menuIndex > 0 && canPress && menuIndex < 5) {
                state = menuIndex;
                scrollOffset = 0;
            } else if (menuIndex == 0 && canPress) {
                state = 0;
                if (state == 0) {
                    if (suspended) {
                        suspended = false;
                    }
                    startNestTimer();
                    startGame();
                    drawStage = 0;
                    state = 0;
                }
            }
            repaint();
            break;
        }
    }

    abstract void handleKey(int keyCode);

    /**
     * Blocks the run thread; an interrupt is logged and ends the wait early.
     */
    private static void sleepFor(int duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Worker loop: the logo holds 2 s and the splash 3 s before the main menu. Menu, level and
     * language states request repaints on each pass. In a running game it redraws only when
     * pendingRedraw is positive, drawing into the buffer and flushing it instead of going through
     * paint. While suspended, a pass does no work.
     */
    public void run() {
        Graphics g = getGraphics();
        // Sets the first screen again, overriding any state set since the constructor chose it.
        if (languageCount == 1) {
            state = 8;
        } else {
            state = 11;
        }
        while (running) {
            if (!suspended) {
                if (state == 8) {
                    sleepFor(2000);
                    state = 10;
                    repaint();
                } else if (state == 10) {
                    sleepFor(3000);
                    state = 9;
                    repaint();
                } else if (state == 9) {
                    repaint();
                } else if (state == 12) {
                    repaint();
                } else if (state == 11) {
                    repaint();
                } else {
                    if (state == 0
                            && !suspended) {
                        if (pendingRedraw > 0) {
                            pendingRedraw = 0;
                            drawGame(g);
                            flushGraphics();
                        }
                    }
                }
            }
        }
    }

    /**
     * Key releases reach the game only while it runs unsuspended; menus ignore them.
     */
    protected void keyReleased(int keyCode) {
        if (state == 0 && !suspended) {
            handleKeyUp(keyCode);
        }
    }

    abstract void handleKeyUp(int keyCode);

    /**
     * Key repeats follow the same rule as releases: forwarded only during unsuspended play.
     */
    protected void keyRepeated(int keyCode) {
        if (state == 0 && !suspended) {
            handleKeyRepeat(keyCode);
        }
    }

    abstract void handleKeyRepeat(int keyCode);

}
