package BririTra;

/**
 * Interface used to fill a range of bit flags.
 */
public interface BitFlagFiller extends Filler {

   /**
    * Fills the flags of a range.
    * @param firstIndex the first index of the range.
    * @param currentIndex the current index of the range.
    * @param flags the flags.
    */
   void fillFlags( final int firstIndex, final int currentIndex, final boolean flags[] );
}
