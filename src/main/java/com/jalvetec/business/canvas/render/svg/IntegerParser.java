package com.jalvetec.business.canvas.render.svg;

/**
 * Result of a parse: the value and the index just past the last digit read.
 */
class IntegerParser {
    private long value;
    private int pos;

    IntegerParser(long value, int pos)
    {
        this.value = value;
        this.pos = pos;
    }

    /**
     * Parses the supplied input string to extract a 32 bit signed integer.
     *
     * @param input the input string to parse
     * @param startpos the character position within the input string to start from
     * @param len the total length of the input string
     * @param includeSign consider a '+' or '-' sign a valid prefix
     * @return the number parsed or null if no valid number could be found.  The end
     *         position will be the first invalid character.
     */
    static IntegerParser parseInt(final String input,
                                  final int startpos,
                                  final int len,
                                  final boolean includeSign)
    {
        // An empty range yields null, not zero.
        if (startpos >= len) {
            return null;
        }

        boolean negating = false;
        int pos = startpos;
        // A lone sign with no digits still fails, because digitsStart lies after the sign.
        if (includeSign) {
            char ch = input.charAt(pos);
            if (ch == '+') {
                ++pos;
            } else if (ch == '-') {
                negating = true;
                ++pos;
            }
        }
        int digitsStart = pos;

        long accval = 0;
        while (pos < len) {
            char ch = input.charAt(pos);
            if (ch < '0' || ch > '9') {
                break;
            }
            // Negatives accumulate downward, so -2147483648 fits even though its magnitude exceeds
            // Integer.MAX_VALUE.
            if (negating) {
                accval = accval * 10 - (ch - '0');
                // The long accumulator catches overflow before it wraps: "2147483648" fails, while
                // "-2147483648" passes.
                if (accval < Integer.MIN_VALUE) {
                    return null;
                }
            } else {
                accval = accval * 10 + (ch - '0');
                if (accval > Integer.MAX_VALUE) {
                    return null;
                }
            }
            ++pos;
        }

        if (pos == digitsStart) {
            // no valid characters in number
            return null;
        }

        return new IntegerParser(accval, pos);
    }

    /**
     * Parses the supplied input string to extract a 32 bit unsigned integer given in hex format.
     *
     * @param input the input string to parse
     * @param startpos the character position within the input string to start from
     * @param len the total length of the input string
     * @return the number parsed or null if no valid number could be found.  The end
     *         position will be the first invalid character.
     */
    static IntegerParser parseHex(final String input,
                                  final int startpos,
                                  final int len)
    {
        if (startpos >= len) {
            return null;
        }

        // No sign or prefix is accepted here. Parsing stops at the first character that is not a
        // hex digit.
        int pos = startpos;
        long accval = 0;
        while (pos < len) {
            char ch = input.charAt(pos);
            if (ch >= '0' && ch <= '9') {
                accval = accval * 16 + (ch - '0');
            } else if (ch >= 'A' && ch <= 'F') {
                accval = accval * 16 + 10 + (ch - 'A');
            } else if (ch >= 'a' && ch <= 'f') {
                accval = accval * 16 + 10 + (ch - 'a');
            } else {
                break;
            }
            // Limited to 32 unsigned bits: "FFFFFFFF" passes and "1FFFFFFFF" fails. Leading zeros
            // do not count toward the limit.
            if (accval > 0xFFFFFFFFL) {
                return null;
            }
            ++pos;
        }

        if (pos == startpos) {
            return null;
        }  // no valid characters in number

        return new IntegerParser(accval, pos);
    }

    int getEndPos()
    {
        return pos;
    }

    public int value() {
        // Hex values above Integer.MAX_VALUE wrap to negative while keeping the same 32 bits. For
        // example, 0xFFFFFFFF becomes -1.
        return (int) value;
    }
}
