/*
 * Runs a sequence of data-loading steps (network, database or cache) on a background thread and
 * hands each step's result to a callback. start picks a thread pool or a dedicated thread by mode
 * and rewinds the step order. run then takes one step at a time, asks the provider for it, and
 * polls every 300 ms until the provider reports back through onResult, which re-arms the loop.
 * Results reach the callback on the main thread through mainHandler, or on the reporting thread
 * when postToMain is false.
 */
package com.obdera.framework.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.thread.ExecutorHelper;
import com.obdera.framework.thread.ExecutorHelper.ExecutorTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.util.ToastUtil;

public abstract class BaseBuilder<S> implements ResultListener<S>, Runnable
{
    
    protected RequestParams request;

    protected BuildCallback<S> callback;

    protected Context context;

    protected BuildResult<S> result;

    /**
     * Gate between steps: run clears it when it issues a request and onResult sets it again, so
     * only one provider request is outstanding at a time.
     */
    private boolean running = true;

    /**
     * Set by stop so that run leaves its loop, and cleared again by start.
     */
    private volatile boolean stopped = false;

    protected Thread worker;

    protected ExecutorTask task;

    protected BaseProvider<S> provider;

    protected BuildOrder<S> order;
    
    private String logTag ="BaseBuilder";

    protected int type;

    /**
     * 执行方式，1：单线程池，2：共享线程池，3：独立工作线程
     */
    protected int mode = 2;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否将解析结果在主线程回调
     */
    protected boolean postToMain = true;

    public boolean isRunning()
    {
        return running;
    }

    public void start()
    {
        if (provider == null)
        {
            ToastUtil.showLong(context, "未设置mProvider");
            return;
        }
        // A fresh network request object is created on each start, before the order check.
        provider.netRequest = provider.createNetRequest();
        if (order == null)
        {
            ToastUtil.showLong(context, "未设置mBuilderOrder");
            return;
        }
        // Rewinding lets a restarted builder replay its steps from the first one.
        order.rewind();
        this.running = true;
        this.stopped = false;
        switch (mode)
        {
            case 1:
                this.task = ExecutorHelper.getDefaultPool();
                this.worker = null;
                break;
            case 2:
                this.worker = null;
                this.task = ExecutorHelper.getSmallPool();
                break;
            case 3:
                this.task = null;
                break;
        }
        // Mode 3 reaches here with no task and gets its own thread; modes 1 and 2 queue this
        // builder on a shared pool.
        if (this.task != null)
        {
            this.task.execute(this);
        }
        else
        {
            this.worker = new Thread(this);
            this.worker.start();
        }
    }

    public void stop()
    {
        this.running = false;
        this.stopped = true;
        if (this.task != null)
        {
            // Removal only applies while the builder is still queued in the pool; once it is
            // running, the loop exits on its next check of stopped.
            if (this.task.contains2(this)) {
                this.running = false;
                this.task.remove3(this);
            }
        }
        else if (this.worker != null)
        {
            // Interrupting wakes run from Thread.sleep; the catch logs the InterruptedException
            // and the loop then sees stopped and exits.
            this.worker.interrupt();
        }
    }

    public void setOrder(int... order)
    {
        // A null order is ignored; otherwise reset replaces the existing steps.
        if (order != null)
        {
            this.order.reset(order);
        }
    }

    @Override
    public void run()
    {
    	Logger.info(logTag ,"baseBuilder is start");
        while (!this.stopped && this.order.hasNext())
        { // 筛选 要求执行的步骤
            try
            {
                if (this.running == true)
                {
                    // Example with steps [0, 1]: the first pass issues the network request and
                    // clears running; later passes only sleep until onResult sets running, and
                    // then the database step is issued with its own BuildResult. After that
                    // hasNext is false, so the thread ends without waiting for the last result,
                    // which still arrives through onResult.
                    BuildResult<S> fromWho = this.order.next();
                    if (fromWho != null)
                    {
                        this.running = false;
                        if (fromWho.getCode() == 0)
                        {
                            this.provider.requestFromNet();
                        }
                        else if (fromWho.getCode() == 1)
                        {
                            this.provider.requestFromDatabase(fromWho);
                        }
                        else
                        {
                            this.provider.requestFromCache();
                        }
                    }
                    else
                    {
                        // A null step only comes from addStep given a value outside 0 to 2; the
                        // order is rewound and the builder stopped.
                        this.order.rewind();
                        this.stop();
                    }
                }
                Thread.sleep(300);
            }
            catch (Exception e)
            {
            	Logger.error(logTag ,e.toString());
            }
        }
    }

    @Override
    public void onResult(BuildResult<S> result)
    {
        // Setting running lets run issue the next step on its next poll.
        this.running = true;
        this.result = result;
        if (postToMain)
        {
            mainHandler.post(dispatchRunnable);
        }
        else
        { // send current thread
            if (this.callback != null)
            {
                try
                {
                    this.callback.buildDataCallBack(this.result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public BaseBuilder(RequestParams request, BuildCallback<S> callback)
    {
        super();
        this.request = request;
        this.callback = callback;
        this.context = BaseVolleyApplication.appContext;
        // createOrder and createProvider run inside the constructor, before any subclass field
        // initializers, so implementations must not rely on subclass fields.
        this.order = this.createOrder();
        this.provider = createProvider();
    }

    public BaseBuilder(RequestParams request, BuildCallback<S> callback, int type)
    {
        super();
        this.request = request;
        this.type = type;
        this.callback = callback;
        this.context = BaseVolleyApplication.appContext;
        this.order = this.createOrder();
        this.provider = createProvider();
    }

    public abstract BaseProvider<S> createProvider();

    public abstract BuildOrder<S> createOrder();

    public RequestParams getRequest()
    {
        return this.request;
    }

    public void setCallback(BuildCallback<S> callback)
    {
        this.callback = callback;
    }

    private Runnable dispatchRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            /**
             * 在主线程发
             */
            if (BaseBuilder.this.callback != null)
            {
                try
                {
                    BaseBuilder.this.callback.buildDataCallBack(BaseBuilder.this.result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

}
