/*
 * Rebuilds each ViewField from its key, label, title and width, and keeps the height only for
 * the TVF view. shouldKeep returns true and shouldSkip false for every reference and view.
 */
package BririTra;

final class ViewFieldTransformer implements FieldTransformer {

   ViewFieldTransformer() {
   }

   @Override
   public ViewField transform( final ViewField ref, final ViewType view ) {
      // Views other than TVF get a reference built without the height.
      return ViewType.TVF == view
            ? ViewField.create( ref.getKey(), ref.getLabel(), ref.getTitle() )
                  .withHeight( ref.getHeight() )
                  .withWidth( ref.getWidth() )
                  .build()
            : ViewField.create( ref.getKey(), ref.getLabel(), ref.getTitle() ).withWidth( ref.getWidth() ).build();
   }

   @Override
   public boolean shouldKeep( final ViewField ref, final ViewType view ) {
      return true;
   }

   @Override
   public boolean shouldSkip( final ViewField ref, final ViewType view ) {
      return false;
   }

}
