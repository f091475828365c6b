/*
 * Frame of type 25 carrying one variable-length integer, the connection id, which it reads from
 * and writes to a VarIntBuffer.
 */
package BririTra;

class RetireConnectionIdFrame extends BaseFrame
{
   public long connectionId;
   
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
      connectionId = in.readVarIntValue();
   }
   
   /**
    * Writes the frame to the supplied buffer.
    * 
    * @param in
    */
   @Override
   public void write(VarIntBuffer in)
   {
      in.writeType(25);
      in.writeVarInt(connectionId);
   }
   
   @Override
   public String toString()
   {
      return "RETIRE_CONN_ID: (PkNum: "+connectionId+")";
   }
}
