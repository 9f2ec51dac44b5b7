import java.util.TimerTask;

// The frame tick: asks the game loop to draw the next frame.
class NestTimerTask extends TimerTask {
    private final EggGameCanvas canvas;

    NestTimerTask(EggGameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.pendingRedraw++;
    }
}
