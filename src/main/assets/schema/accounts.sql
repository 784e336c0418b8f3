CREATE TABLE accounts (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT NOT NULL,
    own INTEGER NOT NULL DEFAULT 0,
    account_number TEXT NOT NULL,
    account_name TEXT,
    details TEXT,
    branch TEXT,
    owner_name TEXT,
    bank_code TEXT,
    description TEXT,
    UNIQUE (user_id, account_number)
);
