/*
 * Checks CallIterator, which runs a call target, a batch call or command text and hands each
 * emitted element back through fetchNext as a ResultSetImpl. The tests cover pull order, an error
 * raised after results, timeouts given in seconds, abort while the worker waits for queue room,
 * and the validation messages of the setters and of open.
 */
package BririTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CallIteratorTest {

  /**
   * Returns the "n" attribute of the next result's element, so the tests can check order as "1",
   * "2", "3".
   */
  static String next(CallIterator it) throws Exception {
    return ((ResultSetImpl) it.fetchNext()).getMetadata().getAttribute("n");
  }

  @Test
  void callTargetResultsArePulledOneByOne() throws Exception {
    CallTarget target = (ctx, input) -> {
      for (int i = 1; i <= 3; i++) {
        Element e = new Element("row");
        e.setAttribute("n", String.valueOf(i));
        ctx.emit(e);
      }
    };
    CallIterator it = CallIterator.open(new ServiceContext(), target, null, null, null, false);
    assertEquals("1", next(it));
    assertEquals("2", next(it));
    assertEquals("3", next(it));
    assertFalse(it.hasNextWithin(-1));
    assertTrue(it.isDone());
  }

  @Test
  void batchCallErrorComesAfterItsResults() throws Exception {
    BatchCall call = ctx -> {
      for (int i = 1; i <= 2; i++) {
        Element e = new Element("row");
        e.setAttribute("n", String.valueOf(i));
        ctx.emit(e);
      }
      // Thrown after two emits. The third fetchNext must raise it, behind both results and with
      // its message intact.
      throw new ValidationFailedException("test", "boom");
    };
    CallIterator it = CallIterator.open(new ServiceContext(), call, null, null, null, true);
    assertEquals("1", next(it));
    assertEquals("2", next(it));
    assertEquals("boom", assertThrows(ValidationFailedException.class, it::fetchNext).getMessage());
  }

  @Test
  void commandTextRunsOnTheScriptEngine() throws Exception {
    // With a ScriptServiceContext, the text "a;b" yields two results whose metadata values are "a"
    // and "b", and then nothing more.
    CallIterator it = CallIterator.open(new ScriptServiceContext(), "a;b", null, null, null, false);
    assertEquals("a", ((ResultSetImpl) it.fetchNext()).getMetadata().getValue());
    assertEquals("b", ((ResultSetImpl) it.fetchNext()).getMetadata().getValue());
    assertFalse(it.hasNextWithin(-1));
  }

  static CallTarget slowRows(long pause) {
    return (ctx, input) -> {
      for (int i = 1; i <= 3; i++) {
        try {
          Thread.sleep(pause);
        } catch (InterruptedException e) {
        }
        Element e = new Element("row");
        e.setAttribute("n", String.valueOf(i));
        ctx.emit(e);
      }
    };
  }

  @Test
  void timeoutIsSetInSeconds() throws Exception {
    // Rows come every 1.2 s. Here the later setTimeout(1000) wins, so row 1 arrives within the
    // 1000 s limit. The second iterator keeps 1 s, which is shorter than the 1.2 s pause, so it
    // fails with "Timeout.".
    CallIterator it = CallIterator.open(new ServiceContext(), slowRows(1200), null, null, null, false);
    it.setTimeout(1);
    it.setTimeout(1000);
    assertEquals("1", next(it));
    CallIterator short1 = CallIterator.open(new ServiceContext(), slowRows(1200), null, null, null, false);
    short1.setTimeout(1);
    assertEquals("Timeout.", assertThrows(ValidationFailedException.class, short1::fetchNext).getMessage());
  }

  @Test
  void abortStopsTheCallWithItsError() throws Exception {
    CallIterator it = CallIterator.open(new ServiceContext(), slowRows(200), null, null, null, false);
    assertEquals("1", next(it));
    it.abort(new ValidationFailedException("rsb:call", "stop now"));
    // At 200 ms per row, 500 ms gives the aborted worker time to end before isDone is checked.
    Thread.sleep(500);
    assertTrue(it.isDone());
  }

  @Test
  void abortReleasesAWorkerWaitingForRoomAndRunsNothingAgain() throws Exception {
    java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
    java.util.concurrent.CountDownLatch ended = new java.util.concurrent.CountDownLatch(1);
    CallTarget target = (ctx, input) -> {
      runs.incrementAndGet();
      try {
        slowRows(0).execute(ctx, input);
      } finally {
        ended.countDown();
      }
    };
    CallIterator it = CallIterator.open(new ServiceContext(), target, null, null, null, false);
    // With room for one row and no pauses, the worker fills the queue once row 1 is taken and then
    // blocks trying to add row 3.
    it.setQueueSize(1);
    it.setTimeout(0);
    assertEquals("1", next(it));
    Thread.sleep(300);
    // Abort must wake the blocked worker so the target returns within two seconds. Rows 2 and 3
    // are still delivered, nothing follows, and the target ran only once.
    it.abort(new ValidationFailedException("rsb:call", "stop now"));
    assertTrue(ended.await(2, java.util.concurrent.TimeUnit.SECONDS));
    assertEquals("2", next(it));
    assertEquals("3", next(it));
    assertFalse(it.hasNextWithin(500));
    assertEquals(1, runs.get());
  }

  @Test
  void errors() throws Exception {
    CallIterator it = CallIterator.open(new ServiceContext(), (BatchCall) ctx -> { }, null, null, null, false);
    // Queue size 0 and overflow policy 2 are rejected. An empty batch has nothing to fetch, and
    // open fails on a null context and on an Integer given as the call.
    assertEquals("Invalid queue size.", assertThrows(ValidationFailedException.class, () -> it.setQueueSize(0)).getMessage());
    assertEquals("Unknown overflow policy.", assertThrows(ValidationFailedException.class, () -> it.setOverflowPolicy(2)).getMessage());
    assertEquals("No available item.", assertThrows(ValidationFailedException.class, it::fetchNext).getMessage());
    assertThrows(ValidationFailedException.class, () -> CallIterator.open(null, "x", null, null, null, false));
    assertEquals("Unknown call type.  Shouldn't happen!", assertThrows(ValidationFailedException.class,
        () -> CallIterator.open(new ServiceContext(), 1, null, null, null, false)).getMessage());
  }
}
