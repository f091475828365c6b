/*
 * Runs a call on a background worker thread and lets the caller pull its results one at a time.
 * The worker runs either command text, a call target or a batch callback. Each result reaches
 * onResult on that thread and is copied into a bounded queue shared with the consumer under lock.
 * Consumers call hasNextWithin or fetchNext, which start the worker on first use and wait for
 * items. Errors travel through the same queue, so the consumer receives them after the results
 * that came before them. The state becomes 1 when the worker starts, 2 on abort and 3 when the
 * worker finishes.
 */
package BririTra;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * A class for queueing up results which allows requests to be consumed as iterators.
 */

public class CallIterator implements ResultHandler
{
  /**
   * Holds Element snapshots and ValidationFailedException objects in arrival order; every read or
   * change of its contents after construction happens while holding lock.
   */
  private LinkedList queue;
  private Thread worker;
  private final Object lock = new Object();
  /**
   * Written only through setState, which also wakes waiters and notifies the status listener.
   */
  private int state;
  private ValidationFailedException pendingError;
  /**
   * Time of the last consumer activity in milliseconds; 0 means no activity is tracked, and
   * checkTimeout then never fires.
   */
  private long lastActivity;
  private CancellationToken cancellation;
  private ExecutionContext call;
  private String commandText;
  private CallTarget callObject;
  private BatchCall callback;
  private ResultSet resultSet;
  private Element sessionToken;
  /**
   * Tells CallRunner which of commandText (0), callObject (1) or callback (2) to execute.
   */
  private int callType;
  private int queueSize;
  /**
   * 0 drops new results while the queue is full; 1 makes the worker wait for room.
   */
  private int overflowPolicy;
  private int timeoutMillis;
  private ResultHandler delegate;
  private StatusListener statusListener;
  private TraceListener traceListener;

  /**
   * The three constructors reset every field the same way and differ only in callType and which
   * call field they fill.
   */
  private  CallIterator(ServiceContext context, String commandText, ResultSet resultSet) throws ValidationFailedException
  {
    this.queue = new LinkedList();
    this.worker = null;
    this.state = 0;
    this.pendingError = null;
    this.lastActivity = 0;
    this.cancellation = new CancellationToken();
    this.call = null;
    this.commandText = null;
    this.callObject = null;
    this.callback = null;
    this.resultSet = null;
    this.sessionToken = null;
    this.callType = 0; // command text call.
    this.queueSize = 5000; // default queue size
    this.overflowPolicy = 1;  // block
    this.timeoutMillis = 1000 * 120; // 120 seconds timeout
    this.delegate = null;
    this.statusListener = null;
    this.traceListener = null;

    // The copied execution reports each result back to this object's onResult and carries the
    // cancellation token that abort cancels.
    this.call = copyCall(context.newExecution(), this, this.cancellation);
    this.callType = 0;
    this.commandText = commandText;
    this.resultSet = resultSet;
  }

  private CallIterator(ServiceContext context, CallTarget callObject, ResultSet resultSet) throws ValidationFailedException
  {
    this.queue = new LinkedList();
    this.worker = null;
    this.state = 0;
    this.pendingError = null;
    this.lastActivity = 0;
    this.cancellation = new CancellationToken();
    this.call = null;
    this.commandText = null;
    this.callObject = null;
    this.callback = null;
    this.resultSet = null;
    this.sessionToken = null;
    this.callType = 0; // command text call.
    this.queueSize = 5000; // default queue size
    this.overflowPolicy = 1;  // block
    this.timeoutMillis = 1000 * 120; // 120 seconds timeout
    this.delegate = null;
    this.statusListener = null;
    this.traceListener = null;

    this.call = copyCall(context.newExecution(), this, this.cancellation);
    this.callType = 1;
    this.callObject = callObject;
    this.resultSet = resultSet;
  }

  private CallIterator(ServiceContext context, BatchCall callback, ResultSet resultSet) throws ValidationFailedException
  {
    this.queue = new LinkedList();
    this.worker = null;
    this.state = 0;
    this.pendingError = null;
    this.lastActivity = 0;
    this.cancellation = new CancellationToken();
    this.call = null;
    this.commandText = null;
    this.callObject = null;
    this.callback = null;
    this.resultSet = null;
    this.sessionToken = null;
    this.callType = 0; // command text call.
    this.queueSize = 5000; // default queue size
    this.overflowPolicy = 1;  // block
    this.timeoutMillis = 1000 * 120; // 120 seconds timeout
    this.delegate = null;
    this.statusListener = null;
    this.traceListener = null;

    this.call = copyCall(context.newExecution(), this, this.cancellation);
    this.callType = 2;
    this.callback = callback;
    this.resultSet = resultSet;
  }

  private void applyOptions(Hashtable options) throws ValidationFailedException
  {
    if (options != null)
    {
      ExecutionOptions.apply(this.call, options);
    }
  }

  private void setDelegate(ResultHandler delegate)
  {
    this.delegate = delegate;
  }

  /**
   * Signalling wakes a worker blocked in enqueue, so a larger size lets it continue at once.
   */
  public void setQueueSize(int size) throws ValidationFailedException
  {
    if (size <= 0)
    {
      throw new ValidationFailedException("rsb:iterator", "Invalid queue size.");
    }
    if (this.queueSize != size)
    {
      synchronized (this.lock)
      {
        this.queueSize = size;
        Monitors.signal(this.lock);
      }
    }
  }

  public void setOverflowPolicy(int policy) throws ValidationFailedException
  {
    if(policy != 0 && policy != 1)
    {
      throw new ValidationFailedException("rsb:iterator", "Unknown overflow policy.");
    }
    if(this.overflowPolicy != policy)
    {
      synchronized (this.lock)
      {
        this.overflowPolicy = policy;
        Monitors.signal(this.lock);
      }
    }
  }

  /**
   * Takes seconds and stores milliseconds, for example 30 becomes 30000; 0 or less turns the idle
   * timeout off.
   */
  public void setTimeout(int timeout)
  {
    if (this.timeoutMillis != timeout * 1000)
    {
      synchronized (this.lock)
      {
        this.timeoutMillis = timeout * 1000;
      }
    }
  }

  /**
   * Stores 0 when timeouts are off, which checkTimeout treats as nothing to measure.
   */
  public void markActivity()
  {
    synchronized (this.lock)
    {
      this.lastActivity = (this.timeoutMillis > 0 ? System.currentTimeMillis() : 0);
    }
  }

  /**
   * True only after the worker has finished and every queued item, errors included, has been
   * taken.
   */
  public boolean isDone()
  {
    return this.state == 3 && this.queue.size() <= 0;
  }

  public void setStatusListener(StatusListener statusListener)
  {
    this.statusListener = statusListener;
  }

  /**
   * Starts the worker if needed and waits up to millis for an item; a negative value waits until
   * an item arrives or the worker ends, and 0 does not wait.
   */
  public boolean hasNextWithin(int millis) throws ValidationFailedException
  {
    this.checkTimeout(false);
    this.startAndWait(millis);
    return this.queue.size() > 0;
  }

  /**
   * Takes exactly one item; a queued error is thrown instead of returning a result, and the
   * element is wrapped as a one-row set marked at end.
   */
  public ResultSet fetchNext() throws ValidationFailedException
  {
    Element[] results = new Element[1];
    this.drainItems(results, 0, 1);
    ResultSetImpl set = new ResultSetImpl(results[0]);
    set.setEof(true);
    return set;
  }

  /**
   * Has an effect only while the worker is running. The recorded error is what onResult throws
   * back into the call, and state 2 releases a worker waiting for queue room. The worker is then
   * interrupted and the iterator is marked finished.
   */
  public void abort(ValidationFailedException error)
  {
    if (this.state != 1)
    {
      return;
    }
    this.cancellation.cancel();
    this.setError(error);
    this.setState(2);
    synchronized (this.lock)
    {
      if (this.state != 3)
      {
        this.worker.interrupt();
        this.worker = null;
        this.setState(3);
      }
    }
  }

  @Override
  public void onResult(ExecutionContext context, Element element) throws ValidationFailedException
  {
    // After an abort, throwing from this callback stops the running call before the element is
    // queued; a ResultException is created when abort recorded no error.
    if (this.state != 1)
    {
      if (this.pendingError == null)
        this.pendingError = new ResultException(null);
      throw this.pendingError;
    }
    // The delegate sees each element before it is copied and queued.
    if (this.delegate != null)
    {
      this.delegate.onResult(context, element);
    }
    Element snapshot = null;
    // In streaming mode the element is either copied, with its own value replaced by "*" when the
    // feature check passes, or queued as is; otherwise a snapshot is queued.
    if (context.details != null && context.details.streaming)
    {
      if (Features.isEnabled(40))
      {
        snapshot = Element.copyOf(element, false);
        element.setValue("*");
      }
      else
      {
        snapshot = element;
      }
    }
    else
    {
      snapshot = Element.snapshot(element, false);
    }
    this.enqueue(snapshot);
  }

  /**
   * Fires when more than timeoutMillis have passed since lastActivity: with 120000 ms and the last
   * activity at t, a check at t+120001 throws. With false, an error already in the queue is thrown
   * in preference to the generic timeout, so the real cause surfaces.
   */
  private void checkTimeout(boolean throwPending) throws ValidationFailedException
  {
    if (this.lastActivity <= 0 || this.timeoutMillis <= 0 || System.currentTimeMillis() - this.lastActivity <= this.timeoutMillis)
    {
      return;
    }
    if (!throwPending)
    {
      synchronized (this.lock)
      {
        for (Object item : this.queue)
        {
          if (item instanceof ValidationFailedException)
          {
            throw (ValidationFailedException)item;
          }
        }
      }
    }
    throw new ValidationFailedException("rsb:iterator", "Timeout.");
  }

  /**
   * Clamps count to the space left in the array: a one-slot array with offset 0 and count 5 gives
   * count 1. It waits without a limit for an item or the end of the worker, and throws when the
   * queue is still empty.
   */
  private int drainItems(Element[] items, int offset, int count) throws ValidationFailedException
  {
    if (items == null || items.length <= 0 || count <= 0)
      return 0;
    if (offset + count > items.length)
    {
      count = items.length - offset;
    }
    if (count <= 0)
    {
      return 0;
    }
    this.checkTimeout(false);
    this.startAndWait(-1);
    int retrieved = 0;
    ValidationFailedException controlError = null;
    synchronized (this.lock)
    {
      if (this.queue.size() <= 0)
      {
        throw new ValidationFailedException("rsb:iterator", "No available item.");
      }
      Object item = null;
      while (this.queue.size() > 0 && count > retrieved && controlError == null)
      {
        item = this.queue.peek();
        // An error item is taken only as the first item of a batch, so the elements queued before
        // it are returned first and the error surfaces on the next call.
        if ((item instanceof Element) || retrieved == 0)
        {
          if ((item instanceof Element))
          {
            items[offset + retrieved] = (Element)item;
            retrieved++;
          }
          else if ((item instanceof ValidationFailedException))
          {
            controlError = (ValidationFailedException)item;
          }
          else
          {
            controlError = new ValidationFailedException("rsb:iterator", "Unknown object.  Should not happen. " + item);
          }
          this.queue.poll();
        }
        else
        {
          break;
        }
      }
      // Marks activity and signals so a worker blocked on a full queue sees the freed room.
      this.markActivity();
      Monitors.signal(this.lock);
    }
    if (controlError != null)
      throw controlError;
    return retrieved;
  }

  /**
   * Runs on the worker thread. Errors bypass the size limit, so a failure is never dropped or held
   * back.
   */
  private void enqueue(Object element)
  {
    try
    {
      this.checkTimeout(true);
      synchronized (this.lock)
      {
        if (this.queue.size() >= this.queueSize && !(element instanceof ValidationFailedException))
        {
          switch (this.overflowPolicy)
          {
            case 0:
              // queue is full: the item is dropped
              break;
            case 1:
            {
              // Polls every 20 ms until there is room or an abort (state 2, then 3); on abort the
              // item is added even over the limit.
              while (this.queue.size() >= this.queueSize && this.state == 1)
              {
                Monitors.waitFor(this.lock, 20);
                this.checkTimeout(true);
              }
              this.queue.add(element);
              Monitors.signal(this.lock);
              break;
            }
            default:
              throw new ValidationFailedException("rsb:iterator", "Unknown overflow policy.");
          }
        }
        else
        {
          this.queue.add(element);
          Monitors.signal(this.lock);
        }
      }
    }
    catch (ValidationFailedException qe)
    {
      if ((element instanceof ValidationFailedException))
        this.enqueueError((ValidationFailedException)element);
      else
        this.enqueueError(qe);
      this.abort(qe);
    }
  }

  /**
   * Appends even when the queue is full; null is ignored.
   */
  private void enqueueError(ValidationFailedException error)
  {
    if (error == null)
      return;
    try
    {
      synchronized (this.lock)
      {
        this.queue.add(error);
        Monitors.signal(this.lock);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns at once when items are already queued. The first call starts the worker and captures a
   * session token from the result set's metadata. A timeout of 0 only starts the worker, a
   * positive value waits up to that many milliseconds, and a negative one waits until an item
   * arrives or the worker finishes, checking every 20 ms.
   */
  private void startAndWait(int timeout) throws ValidationFailedException
  {
    if (this.queue.size() > 0)
      return;
    synchronized (this.lock)
    {
      // Only a call that has not started yet gets a worker: abort clears the worker too.
      if (this.worker == null && this.state == 0)
      {
        if (this.resultSet != null)
        {
          this.sessionToken = ((ResultSetImpl)this.resultSet).getMetadata().select("*", true);
        }
        this.worker = ThreadPools.DEFAULT.create(new CallRunner());
        this.worker.setDaemon(true);
        this.setState(1);
        this.markActivity();
        this.worker.start();
      }
      if (timeout == 0)
      {
        return;
      }
      long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : 0;
      for (; this.queue.size() <= 0 && this.state != 3 && (deadline == 0 || deadline > System.currentTimeMillis()); )
      {
        this.checkTimeout(false);
        Monitors.waitFor(this.lock, 20);
      }
    }
  }

  private void setError(ValidationFailedException error)
  {
    synchronized (this.lock)
    {
      this.pendingError = error;
    }
  }

  /**
   * The status listener is called while the lock is held.
   */
  private void setState(int state)
  {
    synchronized (this.lock)
    {
      this.state = state;
      Monitors.signal(this.lock);
      if (this.statusListener != null)
        this.statusListener.onStatus(this.state);
    }
  }

  /**
   * Returns null for a null context. The session token is carried over unless flag 8 is set, and
   * only the properties named in the copied details are transferred.
   */
  private static ExecutionContext copyCall(ExecutionContext context, ResultHandler delegate, CancellationToken cancellation) throws ValidationFailedException
  {
    if (context == null)
      return null;
    Element token = null;
    if (!context.hasFlag(8))
    {
      token = context.getSessionToken();
    }
    ExecutionContext ctx = context.copy(delegate, context.options, context.timeoutSeconds, token);
    ctx.details = Features.copyOf(context.details);
    ctx.mode = context.mode;
    for (int i = 0; i < ctx.details.names.size(); i++)
    {
      String key = context.details.names.get(i);
      if (context.properties.get(key) != null)
        ctx.properties.put(key, context.properties.get(key));
    }
    ctx.setCancellation("cancellation", cancellation);
    return ctx;
  }

  /**
   * A null call is treated as command text. With wait set, the worker starts right away instead of
   * on the first read.
   */
  public static CallIterator open(ServiceContext context, Object call, ResultSet resultSet, Hashtable options, ResultHandler delegate, boolean wait) throws ValidationFailedException
  {
    if (context == null)
    {
      throw new ValidationFailedException("rsb:iterator", "The context must be set.  Shouldn't happen!");
    }
    CallIterator iterator = null;
    if (call == null || (call instanceof String))
    {
      iterator = new CallIterator(context, (String)call, resultSet);
    }
    else if ((call instanceof CallTarget))
    {
      iterator = new CallIterator(context, (CallTarget)call, resultSet);
    }
    else if ((call instanceof BatchCall))
    {
      iterator = new CallIterator(context, (BatchCall)call, resultSet);
    }
    else
    {
      throw new ValidationFailedException("rsb:iterator", "Unknown call type.  Shouldn't happen!");
    }
    if (options != null)
      iterator.applyOptions(options);
    if (delegate != null)
      iterator.setDelegate(delegate);
    if (wait)
      iterator.startAndWait(0);
    return iterator;
  }

  /**
   * Runs the call on the worker thread and ends without running it if an abort came first. The
   * finally block always sets state 3, which ends consumer waits.
   */
  class CallRunner implements Runnable
  {
    @Override
    public void run()
    {
      try (ExecutionScope scope = ExecutionScope.open())
      {
        try
        {
          Monitors.currentThread().setName("RSSBus op iterator caller");
          if (state == 2)
          {
            return;
          }
          if (callType == 0)
          {
            call.execute(commandText, sessionToken, null, null, null);
          }
          else if (callType == 1)
          {
            call.execute(callObject, sessionToken, null, null, null);
          }
          else if (callType == 2)
          {
            try
            {
              // A batch callback gets the session bound only when a token exists, and the release
              // in finally matches that.
              if (sessionToken != null)
                call.setSession(sessionToken);
              callback.execute(call);
            }
            finally
            {
              if (sessionToken != null)
                call.release();
            }
          }
          else
          {
            throw new ValidationFailedException("rsb:iterator", "Unknown call type: " + callType + ".");
          }
        }
        catch (ValidationFailedException e)
        {
          // The error set by abort is not queued again; any other error is queued for the
          // consumer.
          if (!e.equals(pendingError))
            enqueue(e);
        }
        finally
        {
          setState(3);
        }
      }
    }
  }
}
