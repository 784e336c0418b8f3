CREATE TABLE evoucher_mode_charge_amounts (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    ev_id TEXT NOT NULL,
    name TEXT NOT NULL
);
