/*
 * Parses a tab-separated byte stream into a grid of byte cells, indexed by field and then by line.
 * onOpened runs the parse and then closes the stream. parseRows counts the fields on the first
 * line, rewinds, and fills each line cell by cell through parseCell until every byte is used up.
 */
package unnamed;

public final class CsvParser extends ByteStreamReader {
	public Token[][] cells =	null;
	private int fieldCount = 0;
	private int lineCount = 0;

	public final boolean onOpened(Object cookie) {
		boolean status = parseRows();

		super.close();
		
		return status;
	}

	/**
	 * Fields are counted on the first line; then each pass reads one line, a cell for every field.
	 */
	private boolean parseRows() {
		clear();
		
		fieldCount = countFields();
		
		if (fieldCount == 0) return false;
		
		lineCount = 0;
		cells = new Token[fieldCount][];
		
		seek(0, 0);
		
		// The parse fails unless the whole stream is available after rewinding.
		if (available() != super.length) return false;
		
		int bytesLeft = super.length;
		int lineCapacity = 0;
		int[] cellLength = new int[1];
		
		while(bytesLeft > 0) {
			lineCount++;
			
			for(int i = 0; i < fieldCount; i++) {
				if (lineCount > lineCapacity) {
					if (cells[i] == null) {
						cells[i] = new Token[lineCapacity + 100];
					} else {
						Token[] nextCells = new Token[lineCapacity + 100];
						
						System.arraycopy(cells[i], 0, nextCells, 0, lineCapacity);
						cells[i] = nextCells;
					}
				}
				
				cells[i][lineCount - 1] = parseCell(cellLength);
				
				// A zero length means the data ran out before a tab or carriage return, so every
				// cell parsed so far is thrown away.
				if (cellLength[0] == 0) {
					clear();
					return false;
				}
				
				bytesLeft -= cellLength[0];
			}
			
			if (lineCount > lineCapacity) {
				lineCapacity += 100;
			}
		}
		
		close();
       
		return true;
	}

	private void clear() {
		if (cells != null) {
			for(int i = 0; i < fieldCount; i++) {
				if (cells[i] != null) {
					for(int j = 0; j < cells[i].length; j++) {
						if (cells[i][j] != null) {
							cells[i][j].reset();
						}
						
						cells[i][j] = null;
					}
					
					cells[i] = null;
				}
			}
			
			cells = null;
		}
		
		fieldCount = 0;
		lineCount = 0;
	}

	/**
	 * Counts the tabs and the carriage return that ends the first line, so "a\tb\r" gives 2. A
	 * zero byte before the carriage return gives 0.
	 */
	private int countFields() {
		seek(0, 0);
        
		int fields = 0;
		byte b;
        
		while ((b = readByte()) != 0) {
			if (b == 9 || b == 13) {
				fields++;
			}
         
			if (b == 13) {
				return fields;
			}
		}
      
		return 0;
	}

	private Token parseCell(int[] cellLength) {
		int offset = 0;
		int quotes = 0;
		byte b;

		while ((b = readByte()) != 0) {
			offset++;
			
			if (b == 34) {
				quotes++;
			} else {
				int cellTerminator;
				
				// Skips one more byte after the carriage return and counts it in the cell's
				// length.
				if (b == 13) {
					offset++;
					
					seek(2, 1);
					
					cellTerminator = 2;
				} else if (b == 9) {
					cellTerminator = 1;
				} else {
					continue;
				}
				
				cellLength[0] = offset;
				
				// An empty cell is stored as null, but its length is still reported.
				if (offset - cellTerminator == 0) return null;
				
				seek(2, -offset);
				
				Token cell =	new Token();
				
				// For example, "ab\t" gives offset 3 and a 3-byte array holding a, b and a closing
				// zero.
				cell.data = new byte[offset - cellTerminator + 1];
				
				if (quotes != 0) {
					byte b2 = 0;
					byte b3;
					
					cell.pos = 0;
					
					// A doubled quote is kept once; a lone quote is dropped.
					for(int k = 0; k < offset - cellTerminator; k++) {
						if ((b3 = readByte()) == 34) {
							if (b3 != 34 || b2 != 34) {
								b2 = b3;
								
								continue;
							}
						}

						cell.data[cell.pos++] = b3;
						b2 = 0;
					}
				} else {
					cell.pos = offset - cellTerminator;
					
					read(cell.data, cell.pos);
				}
				
				cell.data[cell.pos] = 0;
				
				seek(2, cellTerminator);
				
				return cell;
			}
		}
		
		cellLength[0] = 0;
		
		return null;
	}

	public final Object getCell(int field, int line) {
		if (cells == null || cells[field] == null || cells[field][line] == null) {
			return null;
		}
		
		return cells[field][line].data;
	}

	static final class Token {
		public void reset() { data = null; pos = 0; }
		{ reset(); }
		public int pos;
		public byte[] data;
	}
}
