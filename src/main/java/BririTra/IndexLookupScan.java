/*
 * Index scan variant that accepts every candidate condition and allows empty results. resolveMatch
 * builds the scan plan from the outer filter's key expressions and the values the inner filter
 * matched against the current index. When no plan comes out, it clears the key state it recorded
 * and returns null so the caller proceeds without an index plan.
 */
package BririTra;

import java.util.List;

class IndexLookupScan extends IndexScanBase {
   IndexLookupScan(PlanContext context, SqlTable table, PlanOptions options, RowSourceFactory sources, boolean collectKeys, boolean allowReverse) {
      super(context, table, options, sources, collectKeys, allowReverse);
   }

   @Override
   protected boolean acceptsCandidate(Condition candidate, boolean strict) {
      return true;
   }

   @Override
   protected boolean allowsEmptyResult() {
      return true;
   }

   @Override
   protected ScanPlan resolveMatch(Condition outer, Condition inner, boolean exact, boolean reverse) throws Exception {
      IndexCollection indexes = this.table.getIndexes();
      FilterCondition outerFilter = (FilterCondition)outer;
      FilterCondition innerFilter = (FilterCondition)inner;
      IndexInfo index = this.getIndex();
      List matched = this.matchColumns(innerFilter, false, index);
      List candidates;
      if (this.collectKeys) {
         candidates = outerFilter.getKeyParts(indexes, false);
         if (candidates != null && candidates.size() == 1) {
            this.setKeyParts((KeyPart[])candidates.get(0));
            if (matched != null && !matched.isEmpty()) {
               this.setKeyValues(matched);
            }
         }
      }

      if (index != null) {
         candidates = outerFilter.getKeyExpressions(indexes, false);
         if (candidates != null && candidates.size() == 1) {
            List values = FilterCondition.toValueList(matched);
            if (values != null && !values.isEmpty()) {
               ScanPlan plan = IndexPlanner.plan(this.context, index, (SqlExpression[])candidates.get(0), this.getColumns(), values, this.getOrder(), reverse, this.getLimit(), this.options);
               if (plan != null) {
                  return plan;
               }
            }
         }

         // no usable index plan: drop the keys collected above
         this.reset();
         this.setKeyParts(null);
         this.setKeyValues(null);
      }

      return null;
   }
}
