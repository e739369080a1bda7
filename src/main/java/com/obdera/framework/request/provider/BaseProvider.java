/*
 * Delivers data of type S to a ResultListener from one of three sources, network, database or
 * local cache file, chosen by which request method the caller invokes. Subclasses supply the
 * network request, DbProvider, CacheRequest and parser through the factory methods. Each source
 * has its own callback that wraps the outcome in a BuildResult with the request params and a code
 * (0 net, 1 database, 2 cache) and hands it to the listener. Network and cache text goes through
 * the parser; database rows are passed on as they are. The network path shares the result field,
 * so requestFromNet must run before netCallback fires.
 */
package com.obdera.framework.request.provider;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbCallback;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.ProviderCallback;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.framework.thread.BackgroundTask;
import com.obdera.framework.thread.TaskCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * <pre>
 *     由于不同的请求类型、数据结构类型、数据操作流程不同，不能全部通过统一的流程、统一的调用方法完成某类数据的请求
 * 对于不同的请求，需要有不同的操作流程，所以不能封装为一个运行时的固定操作共有的类库，而是封装为一个基本的操作类库，
 * 不同请求需要继承基类实现不同的请求操作，根据运行时的环境，正确的决定如何进行当前次请求
 * </pre>
 * */
public abstract class BaseProvider<S> {

  /**
   * getClass resolves to the subclass, so logs carry the concrete provider's name.
   */
  protected String tag = getClass().getSimpleName();
  protected RequestParams baseType;
  protected ResultListener<S> listener;
  protected Context context;
  protected DbProvider<S> dbProvider;
  protected ResponseParser<S> parser;
  /**
   * May be assigned before requestFromNet; then createNetRequest is not called.
   */
  public VolleyStringRequest netRequest;
  protected CacheRequest cacheRequest;

  /**
   * <pre>
   *     result用于构造通知给前端的数据格式
   * </pre>
   * */
  private BuildResult result;

  /**
   * createParser runs inside this constructor, before subclass field initializers, so an override
   * must not rely on subclass fields.
   */
  public BaseProvider(RequestParams baseType, ResultListener<S> listener) {
    this.baseType = baseType;
    this.listener = listener;
    context = BaseVolleyApplication.appContext;
    parser = createParser();
    if (parser != null) {
      parser.setParams(baseType);
    }
  }

  /**
   * 生成一个{@link VolleyStringRequest}实例
   */
  public abstract VolleyStringRequest createNetRequest();

  /**
   * 构建一个{@link DbProvider} 子类对象
   */
  public abstract DbProvider<S> createDbProvider();

  /**
   * 构建一个{@link CacheRequest} 子类对象
   * */
  public abstract CacheRequest createCacheRequest();

  /**
   * 构造数据解析器，但该类仅在本地缓存或者网络请求时被调用
   * 从数据库中取时，直接返回对象
   */
  public abstract ResponseParser<S> createParser();

  /**
   * onSuccess fills the result field created by requestFromNet; any exception is logged and the
   * listener is not called.
   */
  private ProviderCallback netCallback = new ProviderCallback() {
    @Override
    public void onSuccess(final String response) {
      try {
        Logger.info(tag, "netSuccessCallBack:"
            + (baseType == null ? "mBaseType is null" : baseType.getDesc()));
        result.setRequest(baseType);
        // 解析网络数据，完成后通知前端
        BackgroundTask backgroundTask = new BackgroundTask(1) {
          @Override
          public void execute() {
            listener.onResult(result);
          }
        };
        // doWork parses the response and execute passes the result to the listener; BackgroundTask
        // decides their threads and order.
        backgroundTask.schedule(new TaskCallback() {
          @Override
          public void doWork() {
            // An empty response marks failure with no data; a missing parser shows a toast and
            // leaves success unset, though the result is still delivered.
            if (StringUtil2.isNotEmpty(response)) {
              if (parser != null) {
                result.setData(parser.parse(result, response));
                result.setSuccess(true);
              } else {
                ToastUtil.showLong(context, "未设置mBaseParser");
              }
            } else {
              result.setSuccess(false);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error("BaseProvider", e.toString());
      }
    }

    // Builds a new BuildResult rather than using the field, so it holds no request params.
    @Override
    public void onError(String error) {
      // 通知前端网络请求出错
      BuildResult<S> result = new BuildResult<S>(0);
      result.setRequest(baseType);
      result.setSuccess(false);
      result.setMessage(error);
      listener.onResult(result);
    }
  };

  /**
   * Unlike the network path, parsing and delivery happen right here on the thread that called
   * onSuccess.
   */
  private ProviderCallback cacheCallback = new ProviderCallback() {

    @Override
    public void onSuccess(String response) {
      try {
        BuildResult<S> result = new BuildResult<S>(2);
        result.setRequest(baseType);
        if (StringUtil2.isNotEmpty(response)) {
          if (parser != null) {
            result.setData(parser.parse(result, response));
            result.setSuccess(true);
          } else {
            ToastUtil.showLong(context, "未设置mBaseParser");
          }
        } else {
          result.setSuccess(false);
        }
        listener.onResult(result);
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error("BaseProvider", e.toString());
      }
    }

    @Override
    public void onError(String error) {
      // 通知前端缓存读取出错
      BuildResult<S> result = new BuildResult<S>(2);
      result.setRequest(baseType);
      result.setSuccess(false);
      result.setMessage(error);
      listener.onResult(result);
    }
  };

  /**
   * Database results skip the parser because DbProvider already returns S objects.
   */
  private DbCallback<S> dbCallback = new DbCallback<S>() {

    @Override
    public void onError(String error) {
      // 通知前端数据库操作出错
      BuildResult<S> result = new BuildResult<S>(1);
      result.setRequest(baseType);
      result.setSuccess(false);
      result.setMessage(error);
      listener.onResult(result);
    }

    @Override
    public void onSuccess(List<S> results) {
      // 通知前端数据从数据库取出
      BuildResult<S> result = new BuildResult<S>(1);
      result.setRequest(baseType);
      // A null or empty list leaves data and success unset, yet the listener is still called.
      if (results != null && results.size() > 0) {
        result.setData(results);
        result.setSuccess(true);
      }
      listener.onResult(result);
    }
  };

  /**
   * 从网络获取数据，无网络时通知前端出错
   */
  public void requestFromNet() {
    try {
      Logger.info(tag, "requestDataFromNet:"
          + (baseType == null ? "mBaseType is null" : baseType.getDesc()));
      // Without a network nothing is queued; the listener gets a failure with code 0 and a message
      // asking the user to connect.
      if (NetworkUtil.isNetworkAvailable(context)) {
        // If netRequest is neither assigned nor created, nothing is sent and the listener is never called.
        if (netRequest == null) {
          // Created once and kept, so later calls reuse the same request object.
          netRequest = createNetRequest();
        }
        if (netRequest != null) {
          // Replaced on every call, and netCallback always reads the latest one.
          result = new BuildResult<S>(0);
          if (netRequest != null) {
            result.putParams(netRequest.getRequestParams());
          }
          netRequest.setListener(netCallback);
          // The response comes back through netCallback once Volley finishes.
          BaseVolleyApplication.getInstance().addToRequestQueue(netRequest);
        }
      } else {
        netCallback.onError("请连接网络");
      }
    } catch (Exception e) {
      // Exceptions are only printed; the listener is not told.
      e.printStackTrace();
    }
  }

  /**
   * A new DbProvider is made on each call, and the caller's result is handed to its load.
   */
  public void requestFromDatabase(BuildResult<S> result) {
    try {
      Logger.info(tag, "requestDataFromDataBase:"
          + (baseType == null ? "mBaseType is null" : baseType.getDesc()));
      dbProvider = createDbProvider();
      if (dbProvider != null) {
        dbProvider.setCallback(dbCallback);
        dbProvider.load(result);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void requestFromCache() {
    try {
      Logger.info(tag, "requestDataFromCache:"
          + (baseType == null ? "mBaseType is null" : baseType.getDesc()));
      // A new CacheRequest is made on each call, and load reports through cacheCallback.
      cacheRequest = createCacheRequest();
      if (cacheRequest != null) {
        cacheRequest.setCallback(cacheCallback);
        cacheRequest.load();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
