/*
 * Empty class with no fields; only its type tells one instance apart from other objects.
 */
package com.pridetro.dance.mine.team.bean;

public class ReleaseTeamZoneEvent {}
