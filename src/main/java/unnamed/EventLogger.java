/*
 * Forwards analytics events, with no parameters, one key/value pair, or a map of them, to a
 * settable EventLog, prefixing every event name with "adlib_". While no EventLog is set, each call
 * creates a new DefaultEventLog and sends the event through it instead. EventParams is a small
 * builder that collects string pairs for logEventParams.
 */
package unnamed;

import com.brinedor.adlib.event.EventLog;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {
    
    /**
     * Null until setEventLog; every event method checks it on each call, so a log set later takes
     * effect right away.
     */
    private EventLog eventLog = null;
    
    private static EventLogger instance = null;
    
    private EventLogger() {
        
    }
    
    /**
     * 单例
     */
    public static EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }
    
    /**
     * 使用参数体记录事件
     */
    public static void logEventParams(String name, EventParams params) {
        // params must not be null; its inner map is handed to event as it is.
        getInstance().event(name, params.params);
    }
    
    /**
     * 参数体字符串只支持一个key,value
     */
    public static void logEvent(String name, String key, String value) {
        getInstance().event(name, key, value);
    }
    
    /**
     * 触发log
     */
    public static void log(String name) {
        getInstance().event(name);
    }
    
    public void setEventLog(EventLog log) {
        this.eventLog = log;
    }
    
    public void event(String event){
        if(this.eventLog != null) {
            // For example log("show") reaches the log as "adlib_show".
            this.eventLog.event("adlib_" + event);
        }
        else {
            (new DefaultEventLog()).event("adlib_" + event);
        }
    }
    
    public void event(String event, String key, String value){
        if(this.eventLog != null) {
            this.eventLog.event("adlib_" + event, key, value);
        }
        else {
            (new DefaultEventLog()).event("adlib_" + event, key, value);
        }
    }
    
    public void event(String event, Map<String,String> params){
        if(this.eventLog != null) {
            this.eventLog.event("adlib_" + event, params);
        }
        else {
            (new DefaultEventLog()).event("adlib_" + event, params);
        }
    }
    
    public static class EventParams {
        /**
         * Backed by a HashMap, so a put with a key that is already present overwrites its value.
         */
        Map<String, String> params = new HashMap<String, String>();
        
        public EventParams(String paramKey,String paramValue) {
            params.put(paramKey, paramValue);
        }
        
        public EventParams merge(EventParams another) {
            // Mutates and returns this, leaving another unchanged; on a shared key the value from
            // another wins, e.g. {a=1} merged with {a=2,b=3} becomes {a=2,b=3}.
            params.putAll(another.params);
            return this;
        }
        
        public EventParams put(String paramKey, String paramValue) {
            params.put(paramKey, paramValue);
            return this;
        }
    }
}
