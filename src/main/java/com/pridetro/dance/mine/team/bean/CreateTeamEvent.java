/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.pridetro.dance.mine.team.bean;

public class CreateTeamEvent {}
