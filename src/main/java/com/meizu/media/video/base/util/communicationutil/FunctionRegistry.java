/*
 * Keeps named callbacks in two lazily created maps, one for no-argument functions and one for
 * two-argument functions, and runs them by name. Registration returns the registry so calls can be
 * chained. An unknown no-argument name raises the jeval library's FunctionException, while an
 * unknown two-argument name does nothing.
 */
package com.meizu.media.video.base.util.communicationutil;

import java.util.HashMap;

public class FunctionRegistry {
    private HashMap<String, ParamFunction<?>> paramFunctions;
    private  HashMap<String, NoArgFunction> noArgFunctions;

    public abstract static class NamedFunction {
        public String name;

        public NamedFunction(final String name) {
            this.name = name;
        }
    }

    public abstract static class NoArgFunction extends NamedFunction {
        public NoArgFunction(final String name) {
            super(name);
        }

        public abstract void run();
    }

    public abstract static class ParamFunction<Param> extends NamedFunction {
        public ParamFunction(final String name) {
            super(name);
        }

        public abstract void apply(Param param1, Param param2);
    }

    /**
     * Null is ignored, and a function whose name is already registered replaces the earlier entry;
     * the map starts at capacity 1.
     */
    public FunctionRegistry addParamFunction(final ParamFunction<?> paramFunction) {
        if (paramFunction != null) {
            if (paramFunctions == null)
                paramFunctions = new HashMap<String, ParamFunction<?>>(1);
            paramFunctions.put(paramFunction.name, paramFunction);
        }
        return this;
    }

    public FunctionRegistry addNoArgFunction(final NoArgFunction noArgFunction) {
        if (noArgFunction != null) {
            if (noArgFunctions == null)
                noArgFunctions = new HashMap<String, NoArgFunction>(1);
            noArgFunctions.put(noArgFunction.name, noArgFunction);
        }
        return this;
    }

    /**
     * Throws both when nothing was ever registered and when the name is absent, since func stays
     * null in either case and the check after the block tests only that.
     */
    public void invokeNoArg(final String name) throws net.sourceforge.jeval.function.FunctionException {
        NoArgFunction func = null;
        if(noArgFunctions != null) {
            func = noArgFunctions.get(name);
            if(func != null)func.run();
        }
        if(func == null){
            throw new net.sourceforge.jeval.function.FunctionException("没有此函数");
        }
    }

    @SuppressWarnings("unchecked")
    public <Param> void invoke(final String name, Param param1,
                               Param param2) throws net.sourceforge.jeval.function.FunctionException {
        if(paramFunctions != null) {
            // The cast is unchecked, so a function registered for a different parameter type fails
            // with ClassCastException only once apply runs.
            final ParamFunction<Param> func = (ParamFunction<Param>) paramFunctions.get(name);
            if (func != null) func.apply(param1, param2);
        }
    }

}
