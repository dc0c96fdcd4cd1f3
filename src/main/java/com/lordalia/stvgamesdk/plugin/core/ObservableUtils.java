/*
 * Connects a java.util.Observable supplied by the host to the plugin's event handlers. The
 * Observable is taken either directly or by reflectively calling getEventObservable on a plugin
 * context object. All its observers are then removed and one observer is added. That observer
 * parses each String notification as JSON into a BaseEvent, looks up a handler by event name from
 * the factory, passes it the event data serialized back to JSON, and runs it. Non-String
 * notifications, unparsed events, events without a name and names with no handler are ignored.
 */
package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.business.ObservableEventFactory;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class ObservableUtils {
    private static final String TAG = "ObservableUtils";
    private static ObservableUtils instance;
    private ObservableUtils(){

    }
    public static ObservableUtils getInstance(){
        if(instance==null){
            instance = new ObservableUtils();
        }
        return instance;
    }

    /**
     * A non-null context wins. The observable argument is used only when the context is null, and
     * it is ignored otherwise, even if the reflective lookup then fails.
     */
    public void setEventObservable(Object mPluginContext, Observable observable){
        if(mPluginContext!=null)setEventObservable(mPluginContext);
        else {
            if(observable!=null)setObservable(observable);
        }
    }
    public void setEventObservable(Object mPluginContext){
        try {
            // getMethod finds only public methods, including inherited ones. Any failure is
            // printed or logged, and no observer is attached.
            Method method = mPluginContext.getClass().getMethod("getEventObservable");
            Observable observable = null;
            LOG.i(TAG,"getEventObservable-->"+method);
            observable = (Observable)method.invoke(mPluginContext);
            setObservable(observable);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            LOG.i("Observable error:",e.getMessage());
        }
    }

    private void setObservable(Observable observable){
        if(observable==null){
            return;
        }
        LOG.i(TAG,"observable-->"+observable);
        // Clearing first keeps exactly one observer after repeated setup calls, so each event runs
        // once. It also drops every other observer registered on this Observable.
        observable.deleteObservers();  //防止重复添加Observer
        observable.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if(!(arg instanceof String)){
                    return;
                }
                String eventInfo = (String)arg;
                LOG.i(TAG,"setEventObservableInfo-->"+eventInfo);
                BaseEvent event = GsonUtil.parseJsonToBean(eventInfo,BaseEvent.class);
                if(event==null||event.getEventName()==null){
                    return;
                }
                ObservableEvent observableEvent = ObservableEventFactory.getObservableEvent(event.getEventName());
                if(observableEvent==null){
                    return;
                }
                String innerSingleJsonValue;
                // The data is turned back into a JSON string, so the handler always receives a
                // string whatever object Gson built. When data is null, setData is not called
                // before run.
                if(event.getData()!=null){
                    innerSingleJsonValue= GsonUtil.bean2Json(event.getData());
                    LOG.i("事件的数据:","dataValue->"+innerSingleJsonValue);
                    observableEvent.setData(innerSingleJsonValue);
                }else {
                    LOG.i(event.getEventName()+"事件的data：",""+(event.getData()));
                }
                observableEvent.run();
                LOG.i("执行事件",event.getEventName());
            }
        });
    }
}
