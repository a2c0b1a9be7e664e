/*
 * Runs one of two callbacks depending on a boolean, an if/else written with closures. forCondition
 * stores the condition in one shared static instance and returns it, so run must follow directly
 * before another forCondition call replaces the condition.
 */
package com.pelnerex.messenger.clm.utilsuper;

/**
 * 分支语句执行器，利用条件与闭包实现if/else
 */
public class BranchRunner
{
	private BranchRunner()
	{}

	private static final BranchRunner instance = new BranchRunner();
	private boolean condition;

	public static BranchRunner forCondition(boolean condition)
	{
		instance.condition = condition;
		return instance;
	}

	public void run(BranchCallback callback)
	{
		if (condition)
			callback.onTrue();
		else
			callback.onFalse();
	}

	public interface BranchCallback
	{
		void onTrue();
		void onFalse();
	}

	/**
	 * Empty defaults so callers override only the branch they need.
	 */
	public static class BranchAdapter implements BranchCallback{
		@Override
		public void onTrue()
		{
		}

		@Override
		public void onFalse()
		{
		}
	}
}
