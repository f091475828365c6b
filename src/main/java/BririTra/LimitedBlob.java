/*
 * Wraps another Blob so that reads never go past a byte limit set at construction. length reports
 * the smaller of the delegate's length and the limit. getBytes keeps a running count of bytes
 * handed out across calls and trims the last request to fit. The stream methods cap each new
 * stream at the limit, separately from that count. All write and search methods throw.
 */
package BririTra;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class LimitedBlob implements Blob {
   public LimitedBlob( Blob blob, int maxBlobSize ) {
      delegate = blob;
      limit = maxBlobSize;
      consumed = 0;
   }

   public long length() throws SQLException {
      // Example: a 500-byte delegate with limit 100 reports 100, and a 40-byte delegate reports
      // 40.
      return delegate.length() > limit ? limit : delegate.length();
   }

   public byte[] getBytes( long pos, int n ) throws SQLException {
      byte bytes[];

      // Example: with limit 100 and 90 already consumed, a request for 20 reads only 10 bytes and
      // sets consumed to 100, so any later call asks the delegate for 0 bytes.
      if ( consumed + n <= limit ) {
         bytes = delegate.getBytes( pos, n );
         consumed += n;
      } else {
         // After truncate lowered the limit below consumed, no bytes remain.
         int remain = Math.max( limit - consumed, 0 );

         bytes = delegate.getBytes( pos, remain );
         consumed = limit;
      }

      return bytes;
   }

   public InputStream getBinaryStream() throws SQLException {
      // The delegate's stream must be a ByteArrayInputStream, or the cast throws
      // ClassCastException.
      return new LimitedInputStream( (ByteArrayInputStream) delegate.getBinaryStream(), limit );
   }

   public long position( byte pattern[], long start ) throws SQLException {
      throw ConnectionHelper.unsupported( "position() is not supported." );
   }

   public long position( Blob pattern, long start ) throws SQLException {
      throw ConnectionHelper.unsupported( "position() is not supported." );
   }

   public int setBytes( long pos, byte[] bytes ) throws SQLException {
      throw ConnectionHelper.unsupported( "setBytes() is not supported." );
   }

   public int setBytes( long pos, byte[] bytes, int offset, int len ) throws SQLException {
      throw ConnectionHelper.unsupported( "setBytes() is not supported." );
   }

   public OutputStream setBinaryStream( long pos ) throws SQLException {
      throw ConnectionHelper.unsupported( "setBinaryStream() is not supported." );
   }

   public void truncate( long len ) throws SQLException {
      // Only the cap changes; the delegate is untouched and consumed keeps its value.
      limit = (int) len;
   }

   public void free() throws SQLException {
   }

   public InputStream getBinaryStream( long pos, long length ) throws SQLException {
      return new LimitedInputStream( (ByteArrayInputStream) delegate.getBinaryStream( pos, length ), limit );
   }


   /* instance */
   private Blob delegate;
   private int limit;
   /**
    * Bytes already returned by getBytes, counted against limit; it never exceeds limit unless
    * truncate lowers limit.
    */
   private int consumed;
}
