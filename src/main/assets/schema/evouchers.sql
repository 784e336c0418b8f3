CREATE TABLE evouchers (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    evoucher_id TEXT NOT NULL,
    operator_code TEXT NOT NULL,
    value TEXT NOT NULL,
    name TEXT NOT NULL
);
