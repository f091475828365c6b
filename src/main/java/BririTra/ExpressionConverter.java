/*
 * Turns a parsed SQL expression tree into a tree of evaluator objects by recursive descent.
 * convert dispatches on the node's class, and the helpers handle CASE, named functions,
 * comparisons and IN/DISTINCT lists, each calling back into convert for sub-expressions. The
 * shared INSTANCE serves callers without a function resolver, and withContext returns a separate
 * converter that carries one. The resolver is one-shot state: convert drops it when the node is
 * not a function, and convertFunction takes it and clears it. Only the outermost function call
 * receives it; nested calls see none.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ExpressionConverter implements ExpressionTranslator {
   /**
    * Shared converter with no resolver; withContext(null) hands back this same object.
    */
   public static ExpressionConverter INSTANCE = new ExpressionConverter();
   private FunctionResolver resolver;

   /**
    * A non-null resolver always gets a fresh converter, so the shared INSTANCE is never given one
    * here.
    */
   public ExpressionConverter withContext(FunctionResolver resolver) {
      if (resolver == null) {
         return this;
      } else {
         ExpressionConverter converter = new ExpressionConverter();
         converter.resolver = resolver;
         return converter;
      }
   }

   @Override
   public Evaluator convert(SqlExpression expression) throws Exception {
      // the resolver only applies when the expression handed in is itself a function call
      if (this.resolver != null && !(expression instanceof SqlFunction)) {
         this.resolver = null;
      }

      if (expression instanceof SqlLiteral) {
         return new ConstantEvaluator(expression.getValue());
      } else if (expression instanceof SqlBinaryExpression) {
         SqlBinaryExpression binary = (SqlBinaryExpression)expression;
         Evaluator left = this.convert(binary.getLeft());
         BinaryOperator operator = binary.getBinaryOperator();
         Evaluator right = this.convert(binary.getRight());
         return new BinaryEvaluator(left, operator, right);
      } else if (expression instanceof SqlCondition) {
         return this.convertComparison((SqlCondition)expression);
      } else if (expression instanceof SqlDistinctCondition) {
         return this.convertNullSafeComparison((SqlDistinctCondition)expression);
      } else if (expression instanceof SqlFunction) {
         return this.convertFunction((SqlFunction)expression);
      } else if (expression instanceof SqlColumn) {
         SqlColumn column = (SqlColumn)expression;
         return new ColumnEvaluator(column);
      } else if (expression instanceof SqlConstant) {
         return this.convertLiteral((SqlConstant)expression);
      } else if (expression instanceof SqlParenthesized) {
         return this.convert(((SqlParenthesized)expression).getInner());
      } else if (expression instanceof SqlNot) {
         return new NotEvaluator(this.convert(((SqlNot)expression).getOperand()));
      } else if (expression instanceof SqlLogicalExpression) {
         SqlLogicalExpression logical = (SqlLogicalExpression)expression;
         Evaluator first = this.convert(logical.getFirstOperand());
         LogicalOperator operator = logical.getLogicalOperator();
         Evaluator second = this.convert(logical.getSecondOperand());
         return new LogicalEvaluator(first, operator, second);
      } else if (expression instanceof SqlReference) {
         return new ReferenceEvaluator((SqlReference)expression);
      } else if (expression instanceof SqlIdentifier) {
         // A bare identifier is wrapped in a reference so it is evaluated the same way as a
         // qualified reference.
         return new ReferenceEvaluator(new SqlReference((SqlIdentifier)expression));
      } else if (expression instanceof SqlInterval && Settings.current.getBoolean(SettingKey.SupportIntervalExpressions, false)) {
         return new IntervalEvaluator((SqlInterval)expression);
      } else if (expression instanceof SqlQueryExpression) {
         return new SubqueryEvaluator(((SqlQueryExpression)expression).getQuery());
      } else if (expression instanceof SqlAlias) {
         // An alias is evaluated as a column reference looked up by the alias name.
         SqlIdentifier identifier = new SqlIdentifier(((SqlAlias)expression).getName());
         SqlReference reference = new SqlReference(identifier);
         return new ColumnEvaluator(reference);
      } else if (expression == null) {
         return null;
      } else {
         throw ErrorFactory.create(ErrorType.SQL, "Unsupported expression.");
      }
   }

   /**
    * Argument layout: index 0 is the optional CASE operand (null for a searched CASE), then
    * WHEN/THEN pairs, then an optional ELSE value. For example, [x, 1, 'a', 2, 'b', 'c'] (size 6)
    * gives branches (1,'a') and (2,'b'), then index 5 is below 6, so 'c' becomes the else. With
    * size 5, index ends at 5 and there is no else. An empty argument list throws.
    */
   protected Evaluator convertCase(SqlFunction function) throws Exception {
      ObjectList arguments = function.getArguments();
      if (arguments.size() == 0) {
         throw ErrorFactory.create(ErrorType.SQL, "Invalid CASE clause.");
      } else {
         Evaluator operand = null;
         // (size - 1) / 2 is the number of WHEN/THEN pairs and serves only as an initial capacity.
         ArrayList branches = new ArrayList((arguments.size() - 1) / 2);
         SqlExpression first = (SqlExpression)arguments.get(0);
         if (first != null) {
            operand = this.convert(first);
         }

         CaseBranch elseBranch = null;

         // after the operand the arguments come in WHEN/THEN pairs; an odd one left over is the ELSE value
         int index = 1;
         while(index + 1 < arguments.size()) {
            Evaluator condition = this.convert((SqlExpression)arguments.get(index++));
            if (index >= arguments.size()) {
               throw ErrorFactory.create(ErrorType.SQL, "It expects the THEN clause.");
            }

            Evaluator result = this.convert((SqlExpression)arguments.get(index++));
            branches.add(new CaseBranch(condition, result));
         }

         if (index < arguments.size()) {
            Evaluator elseResult = this.convert((SqlExpression)arguments.get(index));
            // The ELSE result is stored as a branch whose condition is the ALWAYS constant, so it
            // matches whenever it is reached.
            elseBranch = new CaseBranch(ConstantEvaluator.ALWAYS, elseResult);
         }

         return new CaseEvaluator(function, operand, branches, elseBranch);
      }
   }

   protected Evaluator convertLiteral(SqlConstant literal) throws Exception {
      return new ConstantEvaluator(literal.getValue());
   }

   /**
    * The resolver is taken and cleared before any argument is converted, so arguments never see
    * it. It is handed only to a generic FunctionEvaluator; a CASE call discards it. Function names
    * are matched ignoring case.
    */
   protected Evaluator convertFunction(SqlFunction function) throws Exception {
      FunctionResolver pending = this.resolver;
      if (pending != null) {
         this.resolver = null;
      }

      String name = function.getName();
      if (StringUtils.equalsIgnoreCase("CASE", name)) {
         return this.convertCase(function);
      } else {
         ObjectList arguments = function.getArguments();
         ArrayList converted = new ArrayList(arguments.size());

         for(int index = 0; index < arguments.size(); ++index) {
            converted.add(this.convert((SqlExpression)arguments.get(index)));
         }

         if (StringUtils.equalsIgnoreCase("CAST", name)) {
            return new CastEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("GREATEST", name)) {
            return new GreatestEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("LEAST", name)) {
            return new LeastEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("ABS", name)) {
            return new AbsEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("POWER", name)) {
            return new PowerEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("EXPR", name)) {
            return new ExprEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("ISNULL", name)) {
            return new IsNullEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("SUM", name)) {
            return new SumEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("AVG", name)) {
            return new AvgEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("NEGATE", name)) {
            return new NegateEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("_ROW_NUMBER_", name)) {
            return new RowNumberEvaluator(function, converted);
         } else if (StringUtils.equalsIgnoreCase("MOD", name)) {
            return new ModEvaluator(function, converted);
         } else {
            // The JSON_ family (EXTRACT, COUNT, SUM, MIN, MAX) goes to JsonFunctionEvaluator
            // without the resolver. Every other unlisted name becomes a generic FunctionEvaluator,
            // which is given the resolver when one was taken.
            return !StringUtils.equalsIgnoreCase("JSON_EXTRACT", name) && !StringUtils.equalsIgnoreCase("JSON_COUNT", name) && !StringUtils.equalsIgnoreCase("JSON_SUM", name) && !StringUtils.equalsIgnoreCase("JSON_MIN", name) && !StringUtils.equalsIgnoreCase("JSON_MAX", name) ? (pending != null ? new FunctionEvaluator(function, function.getName(), converted, pending) : new FunctionEvaluator(function, function.getName(), converted)) : new JsonFunctionEvaluator(function, name, converted);
         }
      }
   }

   /**
    * A FALSE operator short-circuits to a constant boolean false without converting either side.
    * IN, NOT IN and the two DISTINCT forms take the list path; all other operators become a plain
    * binary comparison.
    */
   private ConditionEvaluator convertComparison(SqlCondition condition) throws Exception {
      if (condition.getComparisonOperator() == ComparisonOperator.FALSE) {
         return new ConstantEvaluator(new Constants(DataType.BOOLEAN, "FALSE"));
      } else {
         SqlExpression left = condition.getLeft();
         SqlExpression right = condition.getRight();
         ComparisonOperator operator = condition.getComparisonOperator();
         return operator != ComparisonOperator.IN && operator != ComparisonOperator.NOT_IN && operator != ComparisonOperator.DISTINCT_FROM && operator != ComparisonOperator.NOT_DISTINCT_FROM ? new ComparisonEvaluator(this.convert(left), operator, this.convert(right)) : this.convertInComparison(left, right, operator);
      }
   }

   /**
    * Both operands go through the list path even when they are single values; isNotDistinct
    * selects NOT_DISTINCT_FROM.
    */
   private ComparisonEvaluator convertNullSafeComparison(SqlDistinctCondition condition) throws Exception {
      return this.convertInComparison(condition.getLeftOperand(), condition.getRightOperand(), condition.isNotDistinct() ? ComparisonOperator.NOT_DISTINCT_FROM : ComparisonOperator.DISTINCT_FROM);
   }

   /**
    * The left side becomes one row of values and the right side a list of rows. For example, (a,
    * b) IN ((1, 2), (3, 4)) gives left [a, b] and right [[1, 2], [3, 4]], while x IN (1, 2, 3)
    * gives left [x] and right [[1, 2, 3]].
    */
   private ComparisonEvaluator convertInComparison(SqlExpression left, SqlExpression right, ComparisonOperator operator) throws Exception {
      List leftValues = this.convertOperands(left);
      List rightRows = this.convertOperandRows(right);
      return new ComparisonEvaluator(leftValues, operator, rightRows);
   }

   /**
    * A list yields one evaluator per item, in item order. Any other expression yields a
    * one-element list.
    */
   private List<Evaluator> convertOperands(SqlExpression expression) throws Exception {
      if (expression instanceof SqlExpressionList) {
         SqlExpression[] items = ((SqlExpressionList)expression).getItems();
         ArrayList converted = new ArrayList(items.length);

         for(int index = 0; index < items.length; ++index) {
            converted.add(this.convert(items[index]));
         }

         return converted;
      } else {
         ArrayList converted = new ArrayList(1);
         converted.add(this.convert(expression));
         return converted;
      }
   }

   private List<List<Evaluator>> convertOperandRows(SqlExpression expression) throws Exception {
      ArrayList rows = new ArrayList();
      // A right side that is not a list, such as a subquery, becomes one row holding one
      // evaluator.
      if (!(expression instanceof SqlExpressionList)) {
         ArrayList row = new ArrayList(1);
         row.add(this.convert(expression));
         rows.add(row);
         return rows;
      } else {
         SqlExpression[] items = ((SqlExpressionList)expression).getItems();
         // a list of lists is a list of rows, a flat list is a single row
         if (items.length > 0 && items[0] instanceof SqlExpressionList) {
            for(int index = 0; index < items.length; ++index) {
               rows.add(this.convertOperands(items[index]));
            }
         } else {
            rows.add(this.convertOperands(expression));
         }

         return rows;
      }
   }
}
