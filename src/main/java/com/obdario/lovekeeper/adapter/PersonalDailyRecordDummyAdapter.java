package com.obdario.lovekeeper.adapter;

/**
 * The personal daily record list shows its records in the header view, so it has no rows.
 */
public class PersonalDailyRecordDummyAdapter extends DummyAdapter {
}
