/*
 * Turns a reflective call on an annotated service method into an HTTP request. invoke parses the
 * method's annotations once into a ServiceMethod kept in methodCache, and buildRequest sorts the
 * call's arguments into a RequestArgs. The URL is then formed from the configured apiUrl, and
 * createCall executes a CacheRequest through SimpleHttp.instance. Under the pending and cache
 * policies, callers with the same request key share one CacheEntry held in pendingCache or
 * strategyCache, and createCall changes each map only while holding that strategy object's lock. A
 * null return means no new network call was started.
 */
package app.http.cache;

import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.XLogFileUtil;
import common.util.RequestKeyUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据接口方法上的注解构造 http 请求，并按 strategy（pending / cache / 其他）决定直接请求、合并进行中的相同请求或复用缓存结果
 */
public class HttpInvocationHandler {
    /**
     * Maps each reflected Method to its parsed ServiceMethod; invoke creates the map lazily, so it
     * stays null until the first call.
     */
    public ConcurrentHashMap<Method, ServiceMethod> methodCache;
    public HttpClient service;

    // 策略相关的数据
    public StrategyCache strategyCache = new StrategyCache();
    /**
     * Each strategy object is both the lock createCall holds while touching its cacheMap and the
     * CacheEntryListener given to the entries it stores.
     */
    public StrategyPending pendingCache = new StrategyPending();

    /**
     * One call's arguments sorted by parameter annotation; any field that no argument fills keeps
     * its null or empty default.
     */
    public static final class RequestArgs<T> {
        public Type responseType = null;// 指定泛型参数类型，用于解析返回值
        public HashMap<String, Object> queryParams = new HashMap<>();// 请求参数，同时参与缓存 key 的生成

        public SimpleHttp.ResultCallback2<T> callback = null;
        public SimpleHttp.FailureCallback failureCallback = null;
        public SimpleHttp.CancelChecker cancelChecker = null;
        public SimpleHttp.SuccessListener successListener = null;
        public SimpleHttp.ErrorHandler errorHandler = null;
        /**
         * Arguments for the String.format placeholders of the URL, in parameter order.
         */
        public ArrayList<Object> pathArgs = new ArrayList<>();
    }

    public static final class ServiceMethod<T> {
        public final List<Annotation> parameterAnnotations;
        public final Strategy httpAnnotation;

        /**
         * Unannotated parameters hold null, so the list has one entry per parameter.
         */
        public ServiceMethod(Annotation[] annotations, Annotation[][] parameterAnnotationsArray) {
            // Only the first annotation of each annotated parameter is kept.
            parameterAnnotations = new ArrayList<>(parameterAnnotationsArray.length);
            for (Annotation[] paramAnnotationArray : parameterAnnotationsArray) {
                parameterAnnotations.add(paramAnnotationArray.length > 0 ? paramAnnotationArray[0] : null);
            }
            // The method's first annotation has to be the Strategy annotation.
            httpAnnotation = annotations.length > 0 && annotations[0] instanceof Strategy ?
                    (Strategy) annotations[0] : null;
        }

        /**
         * Walks args in step with parameterAnnotations, so args needs one entry per declared
         * parameter. Arguments whose parameter is unannotated, or carries an annotation other than
         * the four handled here, are ignored.
         */
        public RequestArgs<T> buildRequest(Object[] args) {
            RequestArgs<T> request = new RequestArgs<>();
            for (int i = 0; i < args.length; ++i) {
                Object argObj = args[i];
                Annotation anno = parameterAnnotations.get(i);
                // A NoStrategy argument that is a Type sets the response type; other values are
                // skipped. It also overwrites a type inferred from an earlier callback, so an
                // explicit Type wins in either parameter order.
                if (anno instanceof NoStrategy) {
                    if (!(argObj instanceof Type)) {
                        continue;
                    }
                    request.responseType = (Type) argObj;
                } else if (anno instanceof ParamName) {
                    // ParamName arguments become query parameters under the annotation's value; a
                    // repeated name keeps the last argument.
                    String name = ((ParamName) anno).value();
                    request.queryParams.put(name, argObj);
                } else if (anno instanceof NoLog) {
                    // NoLog arguments later fill the URL placeholders in order.
                    request.pathArgs.add(argObj);
                } else if (anno instanceof NoCache) {
                    // NoCache 注解的参数是各类回调
                    if (!(argObj instanceof SimpleHttp.ResultCallback2)) {
                        // ResultCallback2 is tested first, so an object that also implements
                        // another callback type is stored only as the result callback. Otherwise
                        // the first match wins in the order FailureCallback, SuccessListener,
                        // ErrorHandler, CancelChecker, and an argument of none of these types is
                        // dropped.
                        if (argObj instanceof SimpleHttp.FailureCallback) {
                            request.failureCallback = (SimpleHttp.FailureCallback) argObj;
                        } else if (argObj instanceof SimpleHttp.SuccessListener) {
                            request.successListener = (SimpleHttp.SuccessListener) argObj;
                        } else if (argObj instanceof SimpleHttp.ErrorHandler) {
                            request.errorHandler = (SimpleHttp.ErrorHandler) argObj;
                        } else if (argObj instanceof SimpleHttp.CancelChecker) {
                            request.cancelChecker = (SimpleHttp.CancelChecker) argObj;
                        }
                        continue;
                    }
                    SimpleHttp.ResultCallback2<T> cb = (SimpleHttp.ResultCallback2<T>) argObj;
                    request.callback = cb;
                    // Without an explicit type, the type is read from the callback's class: only
                    // its first generic interface is checked, and if that is parameterized its
                    // first type argument is used. Example: a class whose first interface is
                    // ResultCallback2<User> gives User. Otherwise responseType stays null and
                    // invoke falls back to SimpleHttp.Response.class.
                    if (request.responseType == null) {
                        Type[] interfaces = cb.getClass().getGenericInterfaces();
                        if (interfaces.length > 0 && interfaces[0] instanceof ParameterizedType) {
                            ParameterizedType type = (ParameterizedType) (interfaces[0]);
                            Type[] params = type.getActualTypeArguments();
                            request.responseType = params[0];
                        }
                    }
                }
            }
            return request;
        }
    }

    /**
     * Returns the CacheRequest it executed, or null when the caller joined an unfinished entry or
     * was served from cache. expire becomes the entry's lifetime in milliseconds. A null policy
     * makes the string switch throw NullPointerException, which invoke catches.
     */
    public final <T> CacheRequest<T> createCall(String url, String method, Type responseType,
                                                HashMap<String, Object> queryParams,
                                                SimpleHttp.ResultCallback2<T> callback,
                                                SimpleHttp.FailureCallback failureCallback,
                                                SimpleHttp.CancelChecker cancelChecker,
                                                SimpleHttp.SuccessListener successListener,
                                                SimpleHttp.ErrorHandler errorHandler,
                                                String policy,
                                                int expire) {
        CacheRequest<T> request = null;

        switch (policy) {
            case "pending": // 相同请求进行中时只登记回调，不重复发起
            {
                // The shared request below is built with a null SuccessListener and ErrorHandler,
                // so these two are refused with UnsupportedOperationException, which invoke
                // catches and logs.
                if (successListener != null || errorHandler != null) {
                    throw new UnsupportedOperationException("not impl");
                }
                CallbackHolder<T> holder = new CallbackHolder<>(callback, failureCallback, cancelChecker);
                String key = RequestKeyUtil.generate(url, method, responseType, queryParams);
                CacheEntry entry = null;
                // Lookup and insert happen under one lock, so when two identical calls race only
                // one creates an entry; the other finds it unfinished and just adds its holder.
                synchronized (pendingCache) {
                    CacheEntry running = pendingCache.cacheMap.get(key);
                    if (running != null && !running.finished) {
                        running.waiters.add(holder);
                        XLogFileUtil.logInfoObjects("StrategyPending", "find running cache,not finished", key);
                    } else {
                        // A finished entry is replaced whatever its expiry, since isValid is only
                        // logged. This policy therefore never reuses a result; it only merges
                        // calls that overlap an unfinished request.
                        if (running != null) {
                            XLogFileUtil.logInfoObjects("StrategyPending", "find cache finished", key,
                                    running.isValid(), running.finished);
                            pendingCache.cacheMap.remove(running.key);
                        }
                        entry = new CacheEntry<T>(key, expire, pendingCache, holder);
                        pendingCache.cacheMap.put(key, entry);
                    }
                }
                // entry is still null only when the caller joined an existing request; the network
                // call itself is made outside the lock.
                if (entry == null) {
                    XLogFileUtil.logInfoObjects("StrategyPending", "waiting", key);
                } else {
                    // The entry stands in for all three callbacks, so the single response lands in
                    // the shared entry, which records it and notifies pendingCache.
                    request = new CacheRequest<T>(
                            url, method, responseType, queryParams,
                            entry, entry, entry, null, null);
                    SimpleHttp.instance.execute(request);
                    XLogFileUtil.logInfoObjects("StrategyPending", "networking", key);
                }
                break;
            }
            case "cache": {
                if (successListener != null || errorHandler != null) {
                    throw new UnsupportedOperationException("not impl");
                }
                CallbackHolder<T> holder = new CallbackHolder<>(callback, failureCallback, cancelChecker);
                String key = RequestKeyUtil.generate(url, method, responseType, queryParams);
                CacheEntry entry;
                synchronized (strategyCache) {
                    // 先清理过期的缓存
                    String[] keys = new String[strategyCache.cacheMap.size()];
                    // Keys are copied into an array first, so entries can be removed without
                    // iterating the map's live key set.
                    for (String oldKey : strategyCache.cacheMap.keySet().toArray(keys)) {
                        CacheEntry oldEntry = strategyCache.cacheMap.get(oldKey);
                        if (oldEntry == null || !oldEntry.isValid()) {
                            strategyCache.cacheMap.remove(oldKey);
                            XLogFileUtil.logInfoObjects("StrategyCache", "find outdated data,remove it", oldKey);
                        }
                    }
                    // Three outcomes: a valid finished entry is reused; a valid unfinished one
                    // gets this caller as a waiter, and entry is set to null to mean wait;
                    // anything else is replaced by a new entry and a request. Example: with expire
                    // 60000, calls within 60 s of the entry's creation, not its completion, reuse
                    // the result.
                    entry = strategyCache.cacheMap.get(key);
                    if (entry != null && entry.isValid()) {
                        if (entry.finished) {
                            XLogFileUtil.logInfoObjects("StrategyCache", "find cache finished", entry.key);
                        } else {
                            entry.waiters.add(holder);
                            XLogFileUtil.logInfoObjects("StrategyCache", "find running cache,not finished", entry.key);
                            entry = null;
                        }
                    } else {
                        if (entry != null) {
                            strategyCache.cacheMap.remove(entry.key);
                        }
                        entry = new CacheEntry<T>(key, expire, strategyCache, holder);
                        strategyCache.cacheMap.put(key, entry);
                        XLogFileUtil.logInfoObjects("StrategyCache", "find no cache,create", entry.key);
                    }
                }
                if (entry == null) {
                    XLogFileUtil.logInfoObjects("StrategyCache", "waiting", key);
                } else if (entry.finished) {
                    // A cache hit is posted to SimpleHttp's main handler, so
                    // StrategyCache.dispatch runs later rather than inside this call. cachedEntry
                    // is an effectively final copy for the lambda.
                    CacheEntry cachedEntry = entry;
                    SimpleHttp.instance.mainHandler.post(() -> StrategyCache.dispatch(holder, cachedEntry));
                    XLogFileUtil.logInfoObjects("StrategyCache", "using-cache", key);
                } else {
                    request = new CacheRequest<T>(
                            url, method, responseType, queryParams,
                            entry, entry, entry, null, null);
                    SimpleHttp.instance.execute(request);
                    XLogFileUtil.logInfoObjects("StrategyCache", "networking", key);
                }
                break;
            }
            // Any other policy string issues a plain request with the caller's own callbacks and
            // no sharing.
            default: {
                request = new CacheRequest<>(url, method, responseType, queryParams,
                        callback, failureCallback, cancelChecker, successListener, errorHandler);
                SimpleHttp.instance.execute(request);
                break;
            }
        }
        return request;
    }

    /**
     * Returns null for methods without a leading Strategy annotation, for waiters and cache hits,
     * and whenever any step throws, because every Throwable is logged and swallowed.
     */
    public final SimpleHttp.Request invoke(Object proxy, Method method, Object[] args) {
        try {
            ServiceMethod serviceMethod = methodCache == null ? null : methodCache.get(method);
            // Double-checked lookup: locking this handler lets one thread parse a given method and
            // create methodCache, while later calls find the entry without locking.
            if (serviceMethod == null) {
                synchronized (HttpInvocationHandler.this) {
                    serviceMethod = methodCache == null ? null : methodCache.get(method);
                    if (serviceMethod == null) {
                        serviceMethod = new ServiceMethod(method.getAnnotations(), method.getParameterAnnotations());
                        if (methodCache == null) {
                            methodCache = new ConcurrentHashMap<>();
                        }
                        methodCache.put(method, serviceMethod);
                    }
                }
            }
            if (serviceMethod.httpAnnotation == null) {
                return null;
            }

            RequestArgs request = serviceMethod.buildRequest(args);

            String path = null;
            // Without NoLog arguments, the annotation's url is appended to apiUrl unchanged, so a
            // literal % survives. With them, the joined string goes through String.format: url
            // "/user/%s/items/%d" with path args "ab" and 3 gives apiUrl + "/user/ab/items/3".
            if (request.pathArgs.isEmpty()) {
                path = serviceMethod.httpAnnotation.url();
                path = RuntimeEnv.config.apiUrl + path;
            } else {
                path = serviceMethod.httpAnnotation.url();
                path = String.format(RuntimeEnv.config.apiUrl + path, request.pathArgs.toArray());
            }
            // SimpleHttp.Response.class is used when neither an explicit Type nor the callback's
            // type argument supplied a response type.
            return createCall(path, serviceMethod.httpAnnotation.method(),
                    request.responseType != null ? request.responseType : SimpleHttp.Response.class,
                    request.queryParams, request.callback,
                    request.failureCallback, request.cancelChecker, request.successListener, request.errorHandler,
                    serviceMethod.httpAnnotation.strategy(), serviceMethod.httpAnnotation.expire());
        } catch (Throwable throwable) {
            XLogFileUtil.logThrowable(throwable);
            return null;
        }
    }

    /**
     * Copies the query map into the inherited params and installs the given callbacks. Strategy
     * calls pass the shared CacheEntry for the first three and null for the last two.
     */
    public static class CacheRequest<T> extends SimpleHttp.Request<T> {
        public CacheRequest(String baseUrl, String method, Type reference,
                            HashMap<String, Object> queryParams,
                            SimpleHttp.ResultCallback2<T> result,
                            SimpleHttp.FailureCallback failure,
                            SimpleHttp.CancelChecker cancel,
                            SimpleHttp.SuccessListener success,
                            SimpleHttp.ErrorHandler error
        ) {
            super(baseUrl, method, reference);
            params.putAll(queryParams);
            resultCallback = result;
            failureCallback = failure;
            cancelChecker = cancel;
            successListener = success;
            errorHandler = error;
        }
    }
}
