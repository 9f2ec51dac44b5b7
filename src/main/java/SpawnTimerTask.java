import java.util.TimerTask;

// The countdown: one second off the time left to reach the next nest,
// and the time bar with it, except while the nests scroll down
// or the game is stopped.
class SpawnTimerTask extends TimerTask {
    private final EggGameCanvas canvas;

    SpawnTimerTask(EggGameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Counting still runs at 0, so the time left reaches -1 and then stops; a negative time
        // left is what the tests take as time run out.
        if (!canvas.suspended && !EggGameCanvas.isScrolling(canvas)
                && EggGameCanvas.getTimeLeft(canvas) >= 0) {
            EggGameCanvas.decrementTimeLeft(canvas);
            EggGameCanvas.advanceTimeBar(canvas);
        }
    }
}
