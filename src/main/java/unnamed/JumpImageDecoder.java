/*
 * Reads a palette-based image from the byte stream and keeps it as per-pixel palette indices plus
 * one or more ARGB palette tables. parse first checks a fixed text signature, then reads chunks,
 * each an int count followed by a short code, until it reaches the pixel chunk. The header chunk
 * sets the size, the table count and the bit depth. Palette chunks fill the tables in order, and
 * an alpha chunk rewrites alpha in the table read most recently. onOpened drives parse and clears
 * everything if it fails; callers then pick a table with selectPalette and read it through
 * currentPalette.
 */
package unnamed;

public final class JumpImageDecoder extends ByteStreamReader {
    private static final String signature = "Jump Image v1.0"; // signature
    public int width, height, paletteCount, paletteIndex, paletteSize;
    public int[][] palettes = null;
    public byte[][] indices = null;

    public JumpImageDecoder() {
        // set buffers to null::we will allocate once we can determine their actual sizes
        indices = null;

        palettes = null;

        reset();
    }

    /**
     * parse calls this first, so a failed or repeated parse never leaves stale sizes, tables or
     * selection behind.
     */
    public final void reset() {
        width = 0;

        height = 0;

        indices = null;

        if (palettes != null) {
            for (int i = paletteCount - 1; i >= 0; i--) {
                palettes[i] = null;
            }
            palettes = null;
        }

        paletteCount = 0;

        paletteIndex = 0;

        paletteSize = 0;

    }

    /**
     * paletteIndex changes only through selectPalette or reset, so it is either 0 or below
     * paletteCount.
     */
    public final int[] currentPalette() {
        return palettes[paletteIndex];
    }

    /**
     * An out-of-range index is ignored and the earlier selection stays.
     */
    public final void selectPalette(int palette) {
        if (palette >= 0 && palette < paletteCount) {
            this.paletteIndex = palette;
        }
    }

    /**
     * user may carry an Integer palette index to select after parsing; null selects table 0, and
     * the stream is closed whether or not parsing succeeded.
     */
    public final boolean onOpened(Object user) {
        int 
            index = 0;
        if (user != null)
            index = ((Integer) user).intValue();
        boolean ok;
        if (!(ok = parse(index)))
            reset();

        super.close();
        return ok;
    }

    private boolean parse(int index) {
        reset();
        int row = 0;
        // verify signature first
        byte[] bSignature = new byte[signature.length()];
        read(bSignature, signature.length());
        if (!new String(bSignature).equals(signature)) {
            return false;
        }
        // Holds the header's bit depth until the pixel chunk needs it for unpacking.
        byte depth = 0;
        {
        // read chunks until the pixel data chunk
        short opcode;
        do {
        // The chunk's element count: RGB bytes for a palette chunk, alpha entries for an alpha
        // chunk.
        int execTimes = readInt();
        opcode = readShort();
        switch (opcode) {
        case (short) 0x484A: // header: dimensions, palette count and bit depth
            width = readShort();
            height = readShort();
            paletteCount = readShort();
            depth = readByte(); // bits per pixel
            // Negative sizes or a depth outside 1..8 reject the file before anything is allocated.
            if (width < 0 || height < 0 || paletteCount < 0 || depth < 1 || depth > 8) return false;
            palettes = new int[paletteCount][];
            break;
        case (short) 0x444A: // pixel data, unpacks the masks
            // The pixel chunk is refused if no header has been read yet.
            if (palettes == null || execTimes > width * height) return false;
            unpackPixels(depth);
            break;
                    case (short) 0x504A: // read RGB data, and store it in table
                        if(palettes == null || row >= paletteCount || execTimes < 0) return false;
                        // The first palette chunk fixes the entry count for every table, e.g. a
                        // count of 48 gives 16 entries, and later tables must match it.
                        if(row == 0) paletteSize = execTimes / 3;
                        else if(paletteSize != execTimes / 3) return false;
                        palettes[row] = new int[paletteSize];
                        // read values row by row
                        for(int i = 0; i < paletteSize; i++) {
                            // Each entry starts fully opaque; a later alpha chunk may lower it.
                            palettes[row][i] = 0xff000000;
                            // red
                            palettes[row][i] |= (readByte() & 0xff) << 16;
                            // green 
                            palettes[row][i] |= (readByte() & 0xff) << 8;
                            // blue 
                            palettes[row][i] |= readByte() & 0xff;
                        }
                        row++;
                        break;
                    case (short)0x544A: // read alpha data for the last table, and store in table
                        if(row <= 0 || execTimes > paletteSize) return false;
                        // The AND keeps RGB and replaces the 0xff alpha byte with the value read,
                        // e.g. alpha 0x80 turns 0xff123456 into 0x80123456; only the first
                        // execTimes entries change.
                        for(int i = 0; i < execTimes; i++) palettes[row - 1][i] &= ((readByte() & 0xff) << 24) | 0x00ffffff;
                        break;
            }
        } while (opcode != (short) 0x444A);
}

        // An out-of-range index leaves table 0 selected, because reset set it.
        selectPalette(index);
        return true;
    }

    /**
     * Below 8 bits, each row is packed with the first pixel in the high bits and is padded to a
     * whole number of bytes.
     */
    private void unpackPixels(byte depth) {
        indices = new byte[height][width];
        // fast way to unpack 8 bit::(1 byte for each pixel)
        if (depth == 8) {
            for (int i = 0; i < height; i++) {
                read(indices[i], width); // read the whole row in single pass
            }
            return;
        }

        // calculate physical buffer size (for reading one row)
        int size = width / (8 / depth);
        // E.g. depth 2 gives 4 pixels per byte, and width 10 needs 2 full bytes plus one partial,
        // so size is 3.
        if ((width % (8 / depth)) > 0) {
            size++;
        }

        byte[] buffer2 = new byte[size];
        int bPerByte = (8 / depth);
        int mask = 0;

        // Builds depth low one-bits, e.g. depth 4 gives 0xF.
        for (int i = 0; i < depth; i++) {
            mask <<= 1;
            mask |= 1;
        }

        for (int i = 0; i < height; i++) {
            read(buffer2, buffer2.length);
            for (int p = 0; p < width; p += bPerByte) {
                int leftInRow = width - p;
                // The byte is sign-extended here, but the mask drops the extra high bits.
                int curByte = buffer2[(p / bPerByte)];
                int limit = leftInRow >= bPerByte ? bPerByte : leftInRow;
                // A partial last byte keeps its pixels in the high bits, so it is shifted down
                // past the unused slots; width 10 at depth 2 shifts by (4-2)*2 = 4 bits.
                if (limit < bPerByte) {
                    curByte >>= (bPerByte - limit) * depth;
                }
                // Fills right to left, since the lowest bits hold the last pixel of the group.
                for (int k = limit - 1; k >= 0; k--) {
                    indices[i][p + k] = (byte) (curByte & mask);
                    curByte >>= depth;
                }
            }
        }
        return;
    }
}
