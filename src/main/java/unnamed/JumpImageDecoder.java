package unnamed;

public final class JumpImageDecoder extends ByteStreamReader {
    private static final String signature = new String("Jump Image v1.0"); // signature
    public int width, height, count, index, stride;
    public int[][] pixels = null;
    public byte[][] masks = null;

    public JumpImageDecoder() {
        // set buffers to null::we will allocate once we can determine their actual sizes
        masks = null;

        pixels = null;

        reset2();
    }

    public final void reset2() {
        width = 0;

        height = 0;

        masks = null;

        if (pixels != null) {
            for (int i = count - 1; i >= 0; i--) {
                pixels[i] = null;
            }
            pixels = null;
        }

        count = 0;

        index = 0;

        stride = 0;

    }

    public final int[] currentRow() {
        return pixels[index];
    }

    public final void setIndex(int index) {
        if (index >= 0 && index < count) {
            this.index = index;
        }
    }

    public final boolean onOpened(Object user) {
        int 
            index = 0;
        if (user != null)
            index = ((Integer) user).intValue();
        boolean ok;
        if (!(ok = parse(index)))
            reset2();

        super.close2();
        return ok;
    }

    private boolean parse(int index) {
        reset2();
        int row = 0;
        // verify signature first
        byte[] bSignature = new byte[signature.length()];
        read2(bSignature, signature.length());
        String readSig;
        boolean sigOk;
        if (!(sigOk = ((readSig = new String(bSignature)).equals(signature)))) {
            return false;
        }
        byte depth = 0;
        {
        // read chunks until the pixel data chunk
        short opcode;
        do {
        int execTimes = readInt();
        opcode = readShort();
        switch (opcode) {
        case (short) 0x484A: // header: dimensions, palette count and bit depth
            width = readShort();
            height = readShort();
            count = readShort();
            depth = (byte) readByte(); // bits per pixel
            if (width < 0 || height < 0 || count < 0 || depth < 1 || depth > 8) return false;
            pixels = new int[count][];
            break;
        case (short) 0x444A: // pixel data, unpacks the masks
            if (pixels == null || execTimes > width * height) return false;
            unpackPixels(depth);
            break;
                    case (short) 0x504A: // read RGB data, and store it in table
                        if(pixels == null || row >= count || execTimes < 0) return false;
                        if(row == 0) stride = execTimes / 3;
                        else if(stride != execTimes / 3) return false;
                        pixels[row] = new int[stride];
                        // read values row by row
                        for(int i = 0; i < stride; i++) {
                            pixels[row][i] = 0xff000000;
                            // red
                            pixels[row][i] |= (readByte() & 0xff) << 16;
                            // green 
                            pixels[row][i] |= (readByte() & 0xff) << 8;
                            // blue 
                            pixels[row][i] |= readByte() & 0xff;
                        }
                        row++;
                        break;
                    case (short)0x544A: // read alpha data for the last table, and store in table
                        if(row <= 0 || execTimes > stride) return false;
                        for(int i = 0; i < execTimes; i++) pixels[row - 1][i] &= ((readByte() & 0xff) << 24) | 0x00ffffff;
                        break;
            }
        } while (opcode != (short) 0x444A);
}

        setIndex(index);
        return true;
    }

    private void unpackPixels(byte depth) {
        masks = new byte[height][width];
        // fast way to unpack 8 bit::(1 byte for each pixel)
        if (depth == 8) {
            for (int i = 0; i < height; i++) {
                read2(masks[i], width); // read the whole row in single pass
            }
            return;
        }

        // calculate physical buffer size (for reading one row)
        int size = width / (8 / depth);
        if ((width % (8 / depth)) > 0) {
            size++;
        }

        byte[] buffer2 = new byte[size];
        int bPerByte = (8 / depth);
        int mask = 0;

        for (int i = 0; i < depth; i++) {
            mask <<= 1;
            mask |= 1;
        }

        for (int i = 0; i < height; i++) {
            read2(buffer2, buffer2.length);
            for (int p = 0; p < width; p += bPerByte) {
                int leftInRow = width - p;
                int curByte = buffer2[(p / bPerByte)];
                int limit = leftInRow >= bPerByte ? bPerByte : leftInRow;
                if (limit < bPerByte) {
                    curByte >>= (bPerByte - limit) * depth;
                }
                for (int k = limit - 1; k >= 0; k--) {
                    masks[i][p + k] = (byte) (curByte & mask);
                    curByte >>= depth;
                }
            }
        }
        return;
    }
}
