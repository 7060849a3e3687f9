/*
 * Fits the fixed 960 by 540 main UI canvas into the current GUI size with one uniform scale and
 * centres it. fit computes the scale and the letterbox offsets, and the toCanvas methods and
 * contains map GUI mouse coordinates back into canvas units.
 */
package ralrator.DeltaForce.java.client.screen;

/**
 * 主 UI 的固定 960×540 视口，
 * 该记录负责把 Minecraft GUI 坐标等比例映射到居中的视口内部。
 */
public record MainUiViewport(int canvasWidth, int canvasHeight, float scale, float offsetX, float offsetY) {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    /**
     * Scale is the smaller axis ratio. Example: 1280 by 540 gives scale 1 and offsetX (1280 - 960)
     * / 2 = 160, and 1920 by 1080 gives scale 2 with no offset.
     */
    public static MainUiViewport fit(int guiWidth, int guiHeight) {
        // Clamping to 1 keeps the scale above zero, so the toCanvas divisions never divide by
        // zero.
        int safeWidth = Math.max(1, guiWidth);
        int safeHeight = Math.max(1, guiHeight);
        float scale = Math.min(safeWidth / (float) WIDTH, safeHeight / (float) HEIGHT);
        return new MainUiViewport(WIDTH, HEIGHT, scale,
                (safeWidth - WIDTH * scale) / 2.0f,
                (safeHeight - HEIGHT * scale) / 2.0f);
    }

    public double toCanvasX(double x) { return (x - offsetX) / scale; }
    public double toCanvasY(double y) { return (y - offsetY) / scale; }

    public boolean contains(double x, double y) {
        double canvasX = toCanvasX(x);
        double canvasY = toCanvasY(y);
        // The bounds are half-open, so canvas x equal to 960 or y equal to 540 falls outside.
        return canvasX >= 0.0 && canvasX < canvasWidth && canvasY >= 0.0 && canvasY < canvasHeight;
    }
}
