/*
 * Raw ESC/POS sequences to write to the printer stream before the text they affect; each setting
 * stays in force for the text that follows.
 */
package mobile.application.smartnd.activity;

/** ESC/POS command bytes written to the Bluetooth printer's stream. */
public class PrinterCommands {
    /**
     * Byte 10 is a line feed: it prints the buffered line and advances the paper.
     */
    public static final byte[] FEED_LINE = {10};
    /**
     * ESC a n selects justification, with n 0 for left, 1 for centre and 2 for right.
     */
    public static final byte[] ESC_ALIGN_LEFT = {0x1b, 'a', 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1b, 'a', 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {0x1b, 'a', 0x02};
    public static final byte[] ESC_FONT_COLOR_DEFAULT = {0x1b, 'r', 0x00};
    public static final byte[] FS_FONT_ALIGN = {0x1c, 0x21, 1, 0x1b, 0x21, 1};
    public static final byte[] ESC_CANCEL_BOLD = {0x1b, 0x45, 0};
}
