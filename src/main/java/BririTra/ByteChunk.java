package BririTra;

/**
 * Wraps a byte array together with an offset and an index.
 */
class ByteChunk {
    
    /** The data bytes; this may be null. */
    public byte[] data = null;
    
    public long offset = 0;
    
    public int index = 0;

    /**
     * Constructor that wraps an existing array of bytes.
     * 
     * @param adata the bytes to wrap.
     */
    public ByteChunk(byte[] adata) {
        
        data = adata;
        
    }
    
    /**
     * Constructor that wraps an existing array of bytes, with a custom offset position.
     * 
     * @param adata the bytes to wrap.
     * @param aoffset the initial offset.
     */
    public ByteChunk(byte[] adata, long aoffset) {
        data = adata;
        offset = aoffset;
    }
    
}
