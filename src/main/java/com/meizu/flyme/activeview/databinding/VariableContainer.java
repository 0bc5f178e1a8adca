/*
 * Holds named variables, mirrors them into a JEval Evaluator so expressions can refer to them, and
 * keeps a set of system variables (screen size, date, time, battery) current while applying. The
 * constructor adds the system variables. startApplying binds each variable to this container and
 * registers a receiver for time, date, time-zone, locale and battery broadcasts. Every broadcast
 * refreshes the calendar and restarts a one-second handler loop that updates hour, minute and
 * second. stopApplying undoes all of this. registerListener scans an expression for variable
 * references and attaches a listener to each known variable it names.
 */
package com.meizu.flyme.activeview.databinding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.flyme.activeview.databinding.interfaces.IActiveViewApplying;
import com.meizu.flyme.activeview.databinding.interfaces.OnVariableChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import net.sourceforge.jeval.EvaluationConstants;
import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class VariableContainer implements IActiveViewApplying{
    private List<Variable> mVariables;
    private Evaluator mEvaluator;
    private Calendar mCalendar;
    private Context mContext;
    private boolean mApplying;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * this container, and that thread must have one.
     */
    private Handler mTimeHandler = new Handler();
    /**
     * Reposts itself every 1000 ms before updating, so the loop keeps running until stopApplying
     * or dateTimeUpdate(false) removes it.
     */
    private Runnable mTimeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            mTimeHandler.postDelayed(mTimeUpdateRunnable, 1000);
            updateSystemValue("hour12",String.valueOf(mCalendar.get(Calendar.HOUR)));
            updateSystemValue("hour24",String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY)));
            updateSystemValue("minute",String.valueOf(mCalendar.get(Calendar.MINUTE)));
            updateSystemValue("second",String.valueOf(mCalendar.get(Calendar.SECOND)));
        }
    };

    private boolean mRegisterBroadcast;
    private BroadcastReceiver mTimeTickReceiver;
    /**
     * Names of the variables that registerListener attached a listener to; unregisterListener
     * walks this set.
     */
    protected Set<String> mListeningVariables;

    public VariableContainer(Context context){
        mEvaluator = new Evaluator();
        mVariables = new ArrayList<Variable>();
        mCalendar = Calendar.getInstance();
        mContext = context;
        mListeningVariables = new HashSet<String>();
        addSystemVariable();
    }

    //system variables are updated automatically once the receiver is registered
    private void addSystemVariable(){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Screen size is added as constant, so updateExpression will refuse to change it later.
        addVariable("screenWidth", String.valueOf(point.x), 1, true, true, String.valueOf(point.x));
        addVariable("screenHeight", String.valueOf(point.y), 1, true, true, String.valueOf(point.y));
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Passing true adds the date and time variables instead of updating them; they must exist
        // before any later update can find them.
        dateTimeUpdate(true);
        // Placeholder battery values that stay in place until the sticky battery intent arrives in
        // registerReceiver.
        addVariable("batteryLevel",String.valueOf(100),1, true, false, null);
        addVariable("batteryState", "'namol'",0, true, false, null);
    }
    public void addVariable(String name,String value,int type,boolean isSystem,boolean isConst,String expression) {
        putVariable(new Variable(name, value, type, isSystem, isConst, expression));
    }

    /**
     * The rules applied in order are: a null or empty name is dropped; a name that already exists
     * is dropped, so the first variable added wins; a missing value is computed from the
     * expression; and if the value is still null, because there was no expression or evaluation
     * failed, the variable is not added.
     */
    public void putVariable(Variable variable){
        if(variable.name == null){
            return ;
        }
        if(variable.name.equals("") || getVariable(variable.name) != null){
            return ;
        }
        if(variable.value == null){
            if(variable.expression != null){
                variable.value = evaluate(variable.expression);
            }
        }
        if(variable.value == null){
            return ;
        }
        mVariables.add(variable);
        putVariable2Eva(variable.name, variable.type, variable.value);
    }
    /**
     * Ignores unknown and constant variables. If the new expression fails to evaluate, or gives
     * the same value as now, nothing changes, not even the stored expression. Otherwise the
     * expression, the value and the evaluator's copy are all updated.
     */
    public void updateExpression(String name,String exp){
        Variable variable = getVariable(name);
        if(variable == null){
            return ;
        }
        if(variable.isConst){
            return ;
        }
        String value = evaluate(exp);
        if(value == null){
            return ;
        }
        if(value.equals(variable.value)){
            return ;
        }
        variable.expression = exp;
        variable.value = value;
        int type = variable.type;
        putVariable2Eva(name, type, value);
    }

    /**
     * Unlike updateExpression, this skips the const check and does not write to the evaluator
     * here; the change is left entirely to Variable.setValue.
     */
    public void updateSystemValue(String name,String value){
        Variable variable = getVariable(name);
        if(variable == null){
            return ;
        }
        variable.setValue(value);
    }

    public List<Variable> getAllVariables(){
        return mVariables;
    }

    /**
     * Linear scan that returns the first match. putVariable never stores a null name, so calling
     * equals on v.name is safe, and a null argument simply returns null.
     */
    public Variable getVariable(String name){
        for(Variable v : mVariables){
            if(v.name.equals(name)){
                return v;
            }
        }
        return null;
    }

    public String getVariableValue(String variable){
        Variable v = getVariable(variable);
        if(v != null){
            return v.value;
        }
        return null;
    }

    public Evaluator getEvaluator() {
        return mEvaluator;
    }

    /**
     * A null expression and an EvaluationException both come back as null, which callers treat as
     * failure.
     */
    public String evaluate(String expression){
        try {
            if(expression != null){
                return mEvaluator.evaluate(expression);
            }
            return null;
        } catch (EvaluationException e) {
            return null;
        }
    }

    private void putVariable2Eva(String variable,int type,String value){
        mEvaluator.putVariable(variable, value);
    }

    /**
     * The receiver is created once and reused. mRegisterBroadcast stops the same receiver from
     * being registered twice.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        if(null == mTimeTickReceiver) {
            mTimeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
                        batteryUpdate(intent);
                    }
                    // Without resetting the zone, the calendar fields would still be computed in
                    // the old time zone.
                    if(intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                        mCalendar.setTimeZone(TimeZone.getDefault());
                    }
                    // Every action, including a battery change, recomputes the date fields and
                    // restarts the per-second loop.
                    long now = System.currentTimeMillis();
                    mCalendar.setTimeInMillis(now);
                    dateTimeUpdate(false);
                }
            };
        }

        if(mRegisterBroadcast == false){
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery
            // intent, which fills the battery variables immediately.
            Intent intent = mContext.registerReceiver(mTimeTickReceiver, intentFilter);
            batteryUpdate(intent);
            mRegisterBroadcast = true;
        }
    }

    public void unRegisterReceiver() {
        if(mRegisterBroadcast == true){
            // Guarded because Android throws IllegalArgumentException when unregistering a
            // receiver that is not registered.
            mContext.unregisterReceiver(mTimeTickReceiver);
            mRegisterBroadcast = false;
        }
    }

    private void batteryUpdate(Intent intent){
        // Missing extras default to -1. For the status, -1 falls through to the final else branch.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // The level goes through updateExpression, so it is evaluated and pushed into the
        // evaluator, and it is skipped when unchanged.
        updateExpression("batteryLevel",String.valueOf(level));
        if (state == BatteryManager.BATTERY_STATUS_FULL) {
            updateSystemValue("batteryState", "'FULL'");
        } else if (state == BatteryManager.BATTERY_STATUS_CHARGING) {
            updateSystemValue("batteryState", "'CHARGING'");
        } else if (state == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            updateSystemValue("batteryState", "'DISCHARGING'");
        } else if (state == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            updateSystemValue("batteryState", "'NOT_CHARGING'");
        } else {
            updateSystemValue("batteryState", "'UNKOWN'");
        }
    }

    /**
     * With bNew true (called only from the constructor) this creates all eight variables. With
     * false it updates only year, month, date and dateOfWeek, then hands hour, minute and second
     * to the runnable. Calendar.MONTH is zero-based, so January's 0 becomes "1". Calendar.HOUR
     * runs from 0 to 11, so 12:30 gives hour12 "0".
     */
    private void dateTimeUpdate(boolean bNew){
        int second = mCalendar.get(Calendar.SECOND);
        int minute = mCalendar.get(Calendar.MINUTE);
        int hour12 = mCalendar.get(Calendar.HOUR);
        int hour24 = mCalendar.get(Calendar.HOUR_OF_DAY);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int date = mCalendar.get(Calendar.DAY_OF_MONTH);
        int weekday = mCalendar.get(Calendar.DAY_OF_WEEK);
        if(bNew){
            addVariable("year",String.valueOf(year),1, true, false, String.valueOf(year));
            addVariable("month",String.valueOf(month),1, true, false, String.valueOf(month));
            addVariable("date",String.valueOf(date),1, true, false, String.valueOf(date));
            addVariable("dateOfWeek",String.valueOf(weekday),1, true, false, String.valueOf(weekday));
            addVariable("hour12", String.valueOf(hour12), 1, true, false,String.valueOf(hour12));
            addVariable("hour24", String.valueOf(hour24), 1, true, false,String.valueOf(hour24));
            addVariable("minute", String.valueOf(minute), 1, true, false,String.valueOf(minute));
            addVariable("second", String.valueOf(second), 1, true, false,String.valueOf(second));
        }else{
            updateSystemValue("year",String.valueOf(year));
            updateSystemValue("month",String.valueOf(month));
            updateSystemValue("date",String.valueOf(date));
            updateSystemValue("dateOfWeek",String.valueOf(weekday));
            // Removing before posting keeps a single runnable chain; otherwise each broadcast
            // would start another loop that ticks in parallel.
            mTimeHandler.removeCallbacks(mTimeUpdateRunnable);
            mTimeHandler.post(mTimeUpdateRunnable);
        }
    }

    @Override
    public void startApplying() {
        // mApplying makes repeated start and stop calls no-ops.
        if(!mApplying){
            for(Variable v : mVariables){
                v.bind(this);
            }
            registerReceiver();
            mApplying = true;
        }
    }

    @Override
    public void stopApplying() {
        if(mApplying){
            for(Variable v : mVariables){
                v.unBind();
            }
            unRegisterReceiver();
            // Unregistering the receiver does not cancel a runnable that is already posted, so the
            // loop is stopped here as well.
            mTimeHandler.removeCallbacks(mTimeUpdateRunnable);
            mApplying = false;
        }
    }

    /**
     * Finds each OPEN_VARIABLE marker, then the next CLOSED_VARIABLE after it, takes the text
     * between them as a name, and continues on the rest of the string. For
     * "<open>x<close>+<open>y<close>" this registers the listener on x, then on y. Names that
     * don't match a variable are skipped, and a marker with no closing marker ends the scan.
     */
    public void registerListener(String exp,OnVariableChangedListener listener){
        String s = exp;
        int beginInd = s.indexOf(EvaluationConstants.OPEN_VARIABLE);
        if(beginInd < 0){
            return ;
        }
        while(beginInd >= 0){
            if(beginInd < 0){
                break;
            }
            int endInd = s.indexOf(EvaluationConstants.CLOSED_VARIABLE, beginInd + 1);
            // The search starts after beginInd, so this only triggers when indexOf returns -1.
            if(endInd <= beginInd){
                return ;
            }
            String varName = s.substring(
                    beginInd + EvaluationConstants.OPEN_VARIABLE.length(), endInd);
            Variable variable = getVariable(varName);
            if(variable != null){
                variable.registerVariableChangedListener(listener);
                mListeningVariables.add(varName);
            }
            s = s.substring(endInd + 1);
            beginInd = s.indexOf(EvaluationConstants.OPEN_VARIABLE);
        }
    }

    /**
     * Removes the listener from every variable in mListeningVariables, whichever listener was
     * registered there; the set itself is never cleared.
     */
    public void unregisterListener(OnVariableChangedListener listener){
        for(String varName : mListeningVariables){
            Variable variable = getVariable(varName);
            variable.unregisterVariableChangedListener(listener);
        }
    }

}
