/*
 * Rebuilds each ItemReference from its key, label, title and width, and keeps the height only for
 * the TVF view. shouldKeep and shouldSkip return true for every reference and view.
 */
package BririTra;

final class ViewFieldTransformer implements FieldTransformer {

   ViewFieldTransformer() {
   }

   @Override
   public ItemReference transform( final ItemReference ref, final ViewType view ) {
      // Views other than TVF get a reference built without the height.
      return ViewType.TVF == view
            ? ItemReference.create( ref.getKey(), ref.getLabel(), ref.getTitle() )
                  .withHeight( ref.getHeight() )
                  .withWidth( ref.getWidth() )
                  .build()
            : ItemReference.create( ref.getKey(), ref.getLabel(), ref.getTitle() ).withWidth( ref.getWidth() ).build();
   }

   @Override
   public boolean shouldKeep( final ItemReference ref, final ViewType view ) {
      return true;
   }

   @Override
   public boolean shouldSkip( final ItemReference ref, final ViewType view ) {
      return true;
   }

}
