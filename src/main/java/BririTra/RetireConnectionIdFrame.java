/*
 * Frame of type 25 carrying one variable-length integer, the sequence number of the connection id
 * to retire, which it reads from and writes to a VarIntBuffer.
 */
package BririTra;

class RetireConnectionIdFrame extends BaseFrame
{
   public long sequenceNumber;
   
   /**
    * A frame that contains the number of the connection id
    * that the peer wants retired.
    */
   public RetireConnectionIdFrame()
   {
      type = 25;    
   }

   /**
    * Reads the frame body from the supplied buffer.
    * 
    * @param in
    */
   @Override
   public void read(VarIntBuffer in)
   {
      // read consumes only the id, while write emits the type first, so the type must already be
      // taken off the buffer before read is called.
      sequenceNumber = in.readVarIntValue();
   }
   
   /**
    * Writes the frame to the supplied buffer.
    * 
    * @param out
    */
   @Override
   public void write(VarIntBuffer out)
   {
      out.writeType(25);
      out.writeVarInt(sequenceNumber);
   }
   
   @Override
   public String toString()
   {
      return "RETIRE_CONN_ID: (PkNum: "+sequenceNumber+")";
   }
}
