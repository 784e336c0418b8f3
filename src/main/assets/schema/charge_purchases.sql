CREATE TABLE charge_purchases (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT NOT NULL,
    serial TEXT,
    pin TEXT,
    expiry TEXT,
    amount TEXT NOT NULL,
    operator TEXT NOT NULL,
    card_number TEXT,
    mobile TEXT,
    date TEXT
);
