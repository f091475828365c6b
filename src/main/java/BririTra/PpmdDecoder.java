/*
 * Runs decoding as a state machine on the field state. State 0 reads a header through
 * input.readBits(16) and builds the model. State 1 decodes, and state 7 is finished. State 14, set
 * by abort(), calls model.endInput(0) and one more model.decode(input, output) before finishing.
 * Running out of input returns false without changing state, so the same step is retried on the
 * next call.
 */
package BririTra;

class PpmdDecoder extends StreamDecoder
{
  private long	inputSize 	= 0;
  private PpmdModel 	model;

  
  public PpmdDecoder(long inputSize) 
  {
    this.inputSize	= inputSize;
  }

  
  @Override
  protected boolean decode()
  {
    try
    {
      switch (state)
      {
        case 0:
          {
            // Read model order and allocation size
            int order_alloc = input.readBits(16);
            if (order_alloc == -1)
              throw new TransportException(130, "Out of input.");

            // Construct model
            int order = (order_alloc & 0xF) + 1;
            int alloc = ((order_alloc >> 4) & 0xFF) + 1;
            
            if (order < 2 || order > 16)
            	throw new TransportException(101, "Bad model order.");
            if (alloc < 1 || alloc > 256)
            	throw new TransportException(101, "Bad allocation size.");
            
            model = new PpmdModel(order, alloc);
            
            if (!model.init(inputSize-2))
            	throw new TransportException(153, "Memory allocation for PPMd failed.");
            
            state = 1;
            break;
          }
        case 1:
          break;
          
        case 7:
          return false;
        
        case 14:
          model.endInput(0);
          model.decode(input,output);
          state = 7;
          return true;
        
        default:
        	throw new TransportException(199, "End of case statement.");        
      }

      switch (model.decode(input,output))
      {
        case 0:
          return false;
        case 1:
          state = 7;
          return true;
        case 2:
          return false;
        default:
          return false;
      }
    }
    catch (TransportException ex)
    {
      if (ex.getCode() == 130)
        return false;
      throw ex;
    }
    catch (Exception ex)
    {
      throw new TransportException(101, "Error decoding compressed data.");
    }
  }

  
  @Override
  public void abort()
  {
    state = 14;
  }
}
