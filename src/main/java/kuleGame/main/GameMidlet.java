package kuleGame.main;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.MenuScreen;

/**
 * MIDlet base of the game. The constructor fills the game data through initGameData before the
 * subclass body runs, because the menu screen reads GameConfig and TextConfig when it is built.
 * The subclass builds the menu (loadMenuScreen) and shows it (launch); the menu starts the game
 * through startGame and hands over through closeMenu.
 *
 * Music: one Player at a time, loaded from /sound/NAME.mid (audio/midi). soundLevel 0 is off,
 * 1..3 are the volume levels named by soundLevelNames.
 */
public abstract class GameMidlet extends MIDlet {

    protected MenuScreen menuScreen;
    protected GameCanvas gameScreen;

    public int soundLevel;
    public String[] soundLevelNames;
    public Player player;

    public GameMidlet() {
        initGameData();
    }

    public abstract void initGameData();

    public abstract void loadMenuScreen(boolean newUser);

    public abstract void loadGameScreen(boolean newGame);

    /**
     * Shows the menu screen and starts its loop.
     */
    public final void launch() {
        Display.getDisplay(this).setCurrent(menuScreen);
        menuScreen.startThread();
    }

    public final void setVolumeLabels(String[] names) {
        soundLevelNames = new String[names.length];
        for (int i = 0; i < soundLevelNames.length; i++) {
            soundLevelNames[i] = names[i];
        }
    }

    /**
     * Replaces the current music with /sound/NAME.mid, looping it when asked, and starts it when
     * the sound is on. Without that resource the current music stays.
     */
    public final void loadSound(String name, boolean loop) {
        InputStream in = getClass().getResourceAsStream("/sound/" + name + ".mid");
        if (in == null) {
            System.out.println("no music /sound/" + name + ".mid");
            return;
        }
        if (player != null) {
            player.close();
            player = null;
        }
        try {
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(loop ? -1 : 1);
        } catch (IOException e) {
            e.printStackTrace();
            closeStream(in);
        } catch (MediaException e) {
            e.printStackTrace();
            closeStream(in);
        }
        if (soundLevel != 0) {
            applySound();
        }
    }

    private static void closeStream(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Story cue: plays /sound/ID.mid once.
     */
    public final void play(int id) {
        loadSound(String.valueOf(id), false);
    }

    /**
     * Story cue: plays /sound/ID.mid, looping it when loop is not 0.
     */
    public final void play(int id, int loop) {
        loadSound(String.valueOf(id), loop != 0);
    }

    /**
     * Applies soundLevel to the current music: 0 stops it, 1..3 set its volume and start it.
     */
    public final void applySound() {
        if (player == null) {
            return;
        }
        try {
            if (soundLevel == 0) {
                player.stop();
            } else {
                VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                if (volume != null) {
                    volume.setLevel(soundLevel * 100 / 3);
                }
                player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public final void startGame(boolean newGame) {
        loadGameScreen(newGame);
    }

    /**
     * Shows the game screen, starts its loop and drops the menu.
     */
    public final void closeMenu() {
        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.startThread();
        menuScreen = null;
    }

    /**
     * Drops the game screen (its loop has stopped) and shows a new main menu.
     */
    public final void closeGame() {
        gameScreen = null;
        loadMenuScreen(false);
        launch();
    }

    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public final void open(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp() {
    }

    /**
     * The AMS pauses the MIDlet: the menu shows its pause screen as when it is hidden.
     */
    @Override
    public void pauseApp() {
        if (menuScreen != null) {
            menuScreen.hideNotify();
        }
    }

    @Override
    public void destroyApp(boolean unconditional) {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
