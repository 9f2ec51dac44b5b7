import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone starts: it shows the one game canvas.
public class EMidlet extends MIDlet {
    private EggGameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new EggGameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
