// Stand-in for OpenCV's Mat, whose native code cannot load here: an 8-bit, three-channel image
// held in a byte array, row by row.
package org.opencv.core;

public class Mat {
    private final int rows, cols;
    private final byte[] data;

    public Mat(int rows, int cols, byte[] data) {
        this.rows = rows;
        this.cols = cols;
        this.data = data;
    }

    public int rows() { return rows; }

    public int cols() { return cols; }

    public boolean empty() { return rows * cols == 0; }

    // The three channel values of one pixel.
    public double[] get(int row, int col) {
        int i = (row * cols + col) * 3;
        return new double[]{data[i] & 0xff, data[i + 1] & 0xff, data[i + 2] & 0xff};
    }
}
