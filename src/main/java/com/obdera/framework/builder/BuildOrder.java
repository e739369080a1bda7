/*
 * Holds the list of load steps a builder runs in sequence, each a BuildResult carrying its step
 * code, plus a cursor that next advances and rewind resets.
 */
package com.obdera.framework.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>使用:</b>构建数据加载顺序<br>
 */
public class BuildOrder<S>
{
    private List<BuildResult<S>> steps;
    
    private int index = 0;
    
    public BuildOrder()
    {
        steps = new ArrayList<BuildResult<S>>();
    }
    
    /**
     * A null array, or any value outside 0 to 2, discards the whole input and falls back to
     * network then database; for example, (2, 5) adds the 2, hits the 5, and ends as [0, 1]. An
     * empty array passes and leaves no steps.
     */
    public BuildOrder(int... exeOrder)
    {
        this();
        boolean pass = true;
        if (exeOrder != null)
        {
            for (int i = 0; i < exeOrder.length; i++)
            {
                if ((exeOrder[i] < 0 || exeOrder[i] > 2))
                {
                    pass = false;
                    break;
                }
                steps.add((new BuildResult<S>(exeOrder[i])));
            }
        }
        else
        {
            pass = false;
        }
        if (pass == true) return;
        this.steps.clear();
        this.steps.add((new BuildResult<S>(0)));
        this.steps.add((new BuildResult<S>(1)));
    }
    
    public void addSteps(int... exeOrder)
    {
        for (int i = 0; i < exeOrder.length; i++)
        {
            this.addStep(exeOrder[i]);
        }
    }
    
    public void addStep(int order)
    {
        // A value outside 0 to 2 leaves res null, so a null step can be stored and later returned
        // by next.
        BuildResult<S> res = null;
        switch (order)
        {
            case 0:
                res = new BuildResult<S>(0);
                break;
            case 1:
                res = new BuildResult<S>(1);
                break;
            case 2:
                res = new BuildResult<S>(2);
                break;
        }
        if (this.steps != null && !this.steps.contains(res))
        {
            this.steps.add(res);
        }
    }
    
    public void reset(int... exeOrder)
    {
        if (this.steps != null)
        {
            this.steps.clear();
        }
        this.addSteps(exeOrder);
    }
    
    public void rewind()
    {
        this.index = 0;
    }
    
    public BuildResult<S> next()
    {
        BuildResult<S> who = null;
        if (this.steps != null && this.steps.size() > 0 && this.index < this.steps.size())
        {
            who = this.steps.get(this.index);
            this.index++;
        }
        else
        {
            // Past the end, next returns a new network step rather than null, so callers check
            // hasNext first.
            who = new BuildResult<S>(0);
        }
        return who;
    }
    
    public boolean hasNext()
    {
        return (this.steps != null && this.steps.size() > 0 && this.index < this.steps.size());
    }
}
