package com.obdario.lovekeeper.model;

/**
 * An image planner shown in the planner grid. The grid's rows read none of its fields yet.
 */
public class ImagePlanner {
}
